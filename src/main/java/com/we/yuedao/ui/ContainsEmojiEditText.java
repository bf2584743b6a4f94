/*
 * Strips emoji-range code points from text typed or pasted into this box by adding one extra
 * InputFilter after the filters already set from the layout. The filter walks the inserted text
 * one code point at a time. It copies the text only once something must be dropped, and it shows a
 * toast whenever it drops anything.
 */
package com.we.yuedao.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不能输入表情符号的输入框：输入（或粘贴）的内容里的 emoji 会被去掉。
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFilter();
    }

    /**
     * Every constructor calls this after super, so filters set from XML attributes are already
     * present. A later setFilters call with a fresh array would drop this filter.
     */
    private void initFilter() {
        // 保留布局里设置的其它过滤器（如 maxLength）
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = null;
                // Example: for the source "a", U+1F600, "b", sb becomes "a" at the emoji and i
                // jumps by 2 because that code point takes two chars. Then "b" is appended, and
                // "ab" replaces the inserted range.
                for (int i = start; i < end; ) {
                    int codePoint = Character.codePointAt(source, i);
                    int len = Character.charCount(codePoint);
                    if (isEmoji(codePoint)) {
                        if (sb == null) {
                            sb = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (sb != null) {
                        sb.append(source, i, i + len);
                    }
                    i += len;
                }
                // Returning null keeps the source unchanged, so text without emoji costs no copy
                // and shows no toast.
                if (sb == null) {
                    return null;
                }
                Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                return sb.toString();
            }
        };
        setFilters(filters);
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) // 绝大多数 emoji
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F) // 标签字符（旗帜）
                || (codePoint >= 0x2600 && codePoint <= 0x27BF) // 杂项符号、装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) // 变体选择符
                || codePoint == 0x200D; // 零宽连接符
    }
}
