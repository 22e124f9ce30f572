package com.peldadex.bwell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password goes to the server as its MD5; the remembered name and password (SP "1", "2") are stored encrypted and read back. */
@RunWith(RobolectricTestRunner.class)
public class CredentialsTest {

    @Test
    public void passwordIsSentAsLowercaseHexMd5() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.getMd5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getMd5(""));
    }

    @Test
    public void rememberedCredentialsDecryptBack() {
        SpUtil.writeString("1", StringEncryptDecryptUtils.encryptStr("anna@example.com"));
        SpUtil.writeString("2", StringEncryptDecryptUtils.encryptStr("pässword 1"));

        assertNotEquals("pässword 1", SpUtil.readString("2"));
        assertEquals("anna@example.com", StringEncryptDecryptUtils.decryptStr(SpUtil.readString("1")));
        assertEquals("pässword 1", StringEncryptDecryptUtils.decryptStr(SpUtil.readString("2")));

        // log out clears the password; SP "0" holds the host email in plain text, which does not decrypt
        SpUtil.writeString("2", null);
        assertNull(SpUtil.readString("2"));
        SpUtil.writeString("0", "anna@example.com");
        assertNull(StringEncryptDecryptUtils.decryptStr(SpUtil.readString("0")));
    }
}
