// Stand-in for Baidu OCR Word: one recognised field's text.
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    public Word(String words) {
        this.words = words == null ? "" : words;
    }

    public String getWords() {
        return words;
    }
}
