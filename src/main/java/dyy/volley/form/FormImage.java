/*
 * One image part of a form: its field name, file name, MIME type and raw bytes, all fixed at
 * construction.
 */
package dyy.volley.form;

/**
 * 表单里的一张图片（字段名、文件名、类型、图片数据）
 */
public class FormImage {
	private String name;
	private String fileName;
	private String mime;
	private byte[] value;

	public FormImage(String name, String fileName, String mime, byte[] value) {
		this.name = name;
		this.fileName = fileName;
		this.mime = mime;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMime() {
		return mime;
	}

	/**
	 * The constructor keeps the caller's array and this getter returns that same array, not a
	 * copy, so a change made on either side shows up in the form.
	 */
	public byte[] getValue() {
		return value;
	}
}
