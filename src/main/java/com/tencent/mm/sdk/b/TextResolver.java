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
      String[] parts = text.split("@");
      if (parts.length > 1) {
        // The number before the first "@" is the encoded part's length. For example, "!3@abcXY"
        // gives length 3, encoded "abc" and rest "XY". A non-numeric prefix or an overlong length
        // throws and ends in the catch.
        int length = Integer.valueOf(parts[0]);
        String encoded = text.substring(parts[0].length() + 1, parts[0].length() + 1 + length);
        String decoded = decoder.h(encoded);
        String rest = text.substring(parts[0].length() + 1 + length);
        String resolved = decoded + rest;
        this.cache.put(key, resolved);
        return resolved;
      }
      return text;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Only reached after an exception; text has lost its leading "!" if the cache lookup passed.
    return "[td]" + text;
  }
}
