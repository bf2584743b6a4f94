package com.tencent.mm.sdk.b;

public final class TextResolver {
  private com.tencent.mm.a.a decoder;
  private c<String, String> cache;

  // Texts of the form "!<length>@<encoded><rest>" are decoded and cached under the original text
  public final String resolve(String text) {
    String key = text;
    try {
      if (!text.startsWith("!")) {
        return text;
      }
      if (this.cache.a(text)) {
        return this.cache.get(text);
      }

      text = text.substring(1);
      String[] arr = text.split("@");
      if (arr.length > 1) {
        // The number before the first "@" is the encoded part's length. For example, "!3@abcXY"
        // gives length 3, encoded "abc" and rest "XY". A non-numeric prefix or an overlong length
        // throws and ends in the catch.
        int length = Integer.valueOf(arr[0]);
        String encoded = text.substring(arr[0].length() + 1, arr[0].length() + 1 + length);
        String decoded = decoder.h(encoded);
        String reserve = text.substring(arr[0].length() + 1 + length);
        String detagged = decoded + reserve;
        this.cache.put(key, detagged);
        return detagged;
      }
      return text;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Only reached after an exception; text has already had its leading "!" removed.
    text = "[td]" + text;
    return text;
  }
}
