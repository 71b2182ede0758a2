/*
 * Each constant is computed by EncryptDecrypt.decrypt when the interface is first initialised, and
 * the result stays fixed for the rest of the run.
 */
package download.music.free.mp3.tab.app.aa;

import com.spoon.pass.encrypt.EncryptDecrypt;

public interface JiaMiEncrypted {
    String countryRejectList = EncryptDecrypt.decrypt("", "");
    String defaultTerm = EncryptDecrypt.decrypt("", "");
    String extraTermA = EncryptDecrypt.decrypt("", "");
    String extraTermB = EncryptDecrypt.decrypt("", "");
    String extraTermC = EncryptDecrypt.decrypt("", "");
    String extraTermD = EncryptDecrypt.decrypt("", "");
    String extraTermE = EncryptDecrypt.decrypt("", "");
    String extraTermF = EncryptDecrypt.decrypt("", "");
    String extraTermG = EncryptDecrypt.decrypt("", "");
    String keywordTerm = EncryptDecrypt.decrypt("", "");
}
