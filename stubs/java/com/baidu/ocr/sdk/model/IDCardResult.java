// Stand-in for Baidu OCR IDCardResult: the ID card fields, read by simple rules from the text the recogniser found.
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDCardResult {
    private static final String[] LABELS = {"姓名", "性别", "民族", "出生", "住址", "公民身份号码", "签发机关", "有效期限"};
    private static final Pattern ID_NUMBER = Pattern.compile("[1-9]\\d{16}[\\dXx]");
    private static final Pattern DATE = Pattern.compile("(\\d{4})[.\\-/年]?(\\d{2})[.\\-/月]?(\\d{2})");
    private static final String TRIM = "\"'“”‘’:：;；,，.。|_-—";

    private String idCardSide;
    private Word name;
    private Word idNumber;
    private Word address;
    private Word ethnic;
    private Word signDate;
    private Word expiryDate;
    private Word issueAuthority;

    /**
     * Reads the fields of one side from the recognised text; null when none of that side's fields is
     * there. Fields of the side that were not found are empty words.
     */
    public static IDCardResult fromText(String idCardSide, String text) {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\\r?\\n")) {
            String compact = line.replaceAll("[\\s\\u3000]+", "");
            if (!compact.isEmpty()) {
                lines.add(compact);
            }
        }
        IDCardResult result = new IDCardResult();
        result.idCardSide = idCardSide;
        if (IDCardParams.ID_CARD_SIDE_BACK.equals(idCardSide)) {
            String authority = valueAfter(lines, "签发机关");
            String validity = valueAfter(lines, "有效期限");
            if (validity.isEmpty()) {
                validity = String.join("", lines);
            }
            List<String> dates = new ArrayList<>();
            Matcher m = DATE.matcher(validity);
            while (m.find()) {
                dates.add(m.group(1) + m.group(2) + m.group(3));
            }
            String sign = dates.isEmpty() ? "" : dates.get(0);
            String expiry = dates.size() > 1 ? dates.get(1) : (validity.contains("长期") ? "长期" : "");
            result.issueAuthority = new Word(authority);
            result.signDate = new Word(sign);
            result.expiryDate = new Word(expiry);
            return authority.isEmpty() && sign.isEmpty() ? null : result;
        }
        String name = valueAfter(lines, "姓名");
        String id = idNumber(lines);
        String address = address(lines);
        result.name = new Word(name);
        result.ethnic = new Word(valueAfter(lines, "民族"));
        result.idNumber = new Word(id);
        result.address = new Word(address);
        return name.isEmpty() && id.isEmpty() && address.isEmpty() ? null : result;
    }

    /** The text after the label on its line (or the next line when the label stands alone), up to the next label. */
    private static String valueAfter(List<String> lines, String label) {
        for (int i = 0; i < lines.size(); i++) {
            int at = lines.get(i).indexOf(label);
            if (at < 0) {
                continue;
            }
            String value = cut(lines.get(i).substring(at + label.length()));
            if (value.isEmpty() && i + 1 < lines.size() && !hasLabel(lines.get(i + 1))) {
                value = cut(lines.get(i + 1));
            }
            return value;
        }
        return "";
    }

    /** The address: after its label, continued on the lines below until the ID number. */
    private static String address(List<String> lines) {
        for (int i = 0; i < lines.size(); i++) {
            int at = lines.get(i).indexOf("住址");
            if (at < 0) {
                continue;
            }
            StringBuilder value = new StringBuilder(cut(lines.get(i).substring(at + 2)));
            for (int j = i + 1; j < lines.size(); j++) {
                String line = lines.get(j);
                if (hasLabel(line) || line.contains("号码") || ID_NUMBER.matcher(line).find()) {
                    break;
                }
                value.append(cut(line));
            }
            return value.toString();
        }
        return "";
    }

    private static String idNumber(List<String> lines) {
        String found = "";
        for (String line : lines) {
            Matcher m = ID_NUMBER.matcher(line);
            if (m.find()) {
                found = m.group().toUpperCase();
                if (line.contains("号码")) {
                    break;
                }
            }
        }
        return found;
    }

    private static boolean hasLabel(String line) {
        for (String label : LABELS) {
            if (line.contains(label)) {
                return true;
            }
        }
        return false;
    }

    /** Cuts the value at the next label and trims stray punctuation from its ends. */
    private static String cut(String value) {
        int end = value.length();
        for (String label : LABELS) {
            int at = value.indexOf(label);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        value = value.substring(0, end);
        int start = 0;
        end = value.length();
        while (start < end && TRIM.indexOf(value.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && TRIM.indexOf(value.charAt(end - 1)) >= 0) {
            end--;
        }
        return value.substring(start, end);
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public Word getEthnic() {
        return ethnic;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }
}
