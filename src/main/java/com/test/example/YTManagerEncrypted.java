/*
 * Holds a server URL constant that is computed by decryption when the interface is first
 * initialized.
 */
package com.test.example;

import com.spoon.pass.encrypt.EncryptDecrypt;

public interface YTManagerEncrypted {
    String serverUrl = EncryptDecrypt.decrypt("", "");
}
