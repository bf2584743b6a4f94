/*
 * One text field of a form: a name and value pair, both fixed at construction.
 */
package dyy.volley.form;

/**
 * 表单里的一个文字字段
 */
public class FormText {
	private String name;
	private String value;

	public FormText(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
