/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding. The key and IV are the bytes of
 * the given strings in the platform default charset. decryptBase64 decodes the input and passes it
 * to decryptDes, and any failure on that path yields an empty array rather than an exception.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    private static byte[] decryptDes(String key,byte[] data,String iv)throws Exception{
        try{
            // DESKeySpec reads the first 8 bytes of the key and throws if fewer are supplied. The
            // IV likewise must be 8 bytes for CBC.
            DESKeySpec desKey=new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory=SecretKeyFactory.getInstance("DES");
            SecretKey secretKey=keyFactory.generateSecret(desKey);
            Cipher cipher=Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,secretKey,new IvParameterSpec(iv.getBytes()));
            return cipher.doFinal(data);
        }catch (Exception e){
            throw new Exception(e);
        }
    }

    public static byte[] decryptBase64(byte[] data,String key,String iv){
        try{
            if(System.getProperty("os.name")!=null&&(System.getProperty("os.name").equalsIgnoreCase("sunos")||System.getProperty("os.name").equalsIgnoreCase("linux"))){
                return decryptDes(key,Base64.decode(data,Base64.DEFAULT),iv);
            }
            byte[] bt=Base64.decode(data,Base64.DEFAULT);
            return decryptDes(key,bt,iv);
        }catch (Exception e){
            return new byte[0];
        }
    }
}
