/*
 * Checks IDUtil on 18-character ID numbers. It covers validation of shape, birth date and the
 * final check character, then the sex, birthday, age and masked form read from a valid number. The
 * age case builds its numbers at run time from today's date and asks IDUtil for the matching check
 * character.
 */
package com.briverex.patient.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/**
 * The ID-number rules the member, certification and sign-up screens rest on.
 */
public class IDUtilTest {

    @Test
    public void acceptsNumberWithRightCheckCharacter() {
        assertTrue(IDUtil.IDCardValidate("11010519491231002X"));
        // A lowercase x passes too, so the check character is compared without regard to case.
        assertTrue(IDUtil.IDCardValidate("11010519491231002x"));
        assertTrue(IDUtil.IDCardValidate("61010420000101123X"));
    }

    @Test
    public void rejectsWrongCheckCharacter() {
        assertFalse(IDUtil.IDCardValidate("110105194912310021"));
        assertFalse(IDUtil.IDCardValidate("610104200001011230"));
    }

    @Test
    public void rejectsImpossibleOrFutureBirthDate() {
        // 31 Feb 1949, check character right for the digits
        assertFalse(IDUtil.IDCardValidate("110105194902310026"));
        // born 2099, check character right for the digits
        assertFalse(IDUtil.IDCardValidate("110105209912310029"));
    }

    @Test
    public void rejectsWrongShape() {
        assertFalse(IDUtil.IDCardValidate(null));
        assertFalse(IDUtil.IDCardValidate(""));
        assertFalse(IDUtil.IDCardValidate("11010519491231002"));
        assertFalse(IDUtil.IDCardValidate("110105194912310020X"));
        assertFalse(IDUtil.IDCardValidate("1101051949123100AX"));
    }

    @Test
    public void readsSexAndBirthday() {
        // The seventeenth character is 2 here, which is even and gives 女, and 3 in the next
        // number, which is odd and gives 男.
        assertEquals("女", IDUtil.getSexFromIDNumber("11010519491231002X"));
        assertEquals("男", IDUtil.getSexFromIDNumber("61010420000101123X"));
        assertEquals("1949-12-31", IDUtil.getBirthday("11010519491231002X"));
    }

    @Test
    public void ageCountsOnlyPassedBirthdays() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -30);
        assertEquals(30, IDUtil.getPersonAgeFromIdCard(idBornOn(day)));
        day.add(Calendar.DAY_OF_MONTH, 1);
        // One day later, the thirtieth birthday is still ahead, so the age is 29.
        assertEquals(29, IDUtil.getPersonAgeFromIdCard(idBornOn(day)));
    }

    @Test
    public void masksBirthDateAndSequence() {
        // Only the eight birth-date characters become asterisks; the first six and the last four
        // stay.
        assertEquals("110105********002X", IDUtil.getsfzyc("11010519491231002X"));
    }

    private static String idBornOn(Calendar day) {
        // Six fixed digits, then the yyyyMMdd date, then three fixed digits make the 17 characters
        // the check character is computed over.
        String first17 = "610104" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(day.getTime()) + "123";
        return first17 + IDUtil.checkChar(first17);
    }
}
