/*
 * Encrypts data with a public key through the native FaceGarraDor.EncData call, and embeds or
 * extracts a payload in image byte streams. File and stream encryption share encryptStream, which
 * reads exactly the expected byte count into one buffer and writes EncData's output only when it
 * reports a positive length. EncHardwareInfo encrypts a string and returns it Base64-encoded.
 * readPublicKeyString turns a key stream into text for these calls. encPhotoInfo inserts a marked,
 * length-prefixed block after the first 20 bytes of a stream, and decodePhotoInfo splits such a
 * stream back apart.
 */
package com.garrador.storage;

import android.util.Base64;
import android.util.Log;

import com.dravelin.FaceSDK.FaceGarraDor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PgpUtil {
    public static boolean buildPGPFile(String sourcePath, String targetPath,
                                    String publicKey) {
        Log.e("PgpUtil", "buildPGPFile...");
        return buildPGPFile_jni(sourcePath, targetPath, publicKey);
    }

    public static boolean buildPGPFromStream(InputStream in, OutputStream out,
                                          int inputBufferSize, String publicKey) {
        Log.d("PgpUtil", "buildPGPFromStream start");
        boolean written = encryptStream(in, out, inputBufferSize, publicKey);
        Log.d("PgpUtil", "buildPGPFromStream end");
        return written;
    }


    /**
     * The output buffer allows inputBufferSize + 976 bytes for the encrypted result. Returns
     * whether the encrypted result was written.
     */
    private static boolean encryptStream(InputStream in, OutputStream out, int inputBufferSize, String publicKey) {
        byte[] inputByte = new byte[inputBufferSize];
        byte[] outputByte = new byte[inputBufferSize + 256 + 720];

        try {
            // Reads until the buffer is full; if the stream ends before inputBufferSize bytes,
            // nothing is written.
            int total = 0;
            int n;
            while (total < inputBufferSize
                    && (n = in.read(inputByte, total, inputBufferSize - total)) > 0) {
                total += n;
            }
            if (inputBufferSize == total) {
                Log.d("PgpUtil", "Begin EncData enc_raw Len = " + outputByte.length);

                // ret is EncData's output length; a null publicKey or a native failure lands in
                // the Throwable handler, which returns false.
                int ret = FaceGarraDor.EncData(inputByte, inputByte.length, publicKey.getBytes(), outputByte);

                Log.d("PgpUtil", "After EncData nEncLen=" + ret);
                if (ret > 0) {
                    out.write(outputByte, 0, ret);
                    out.flush();
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean buildPGPFile_jni(String sourcePath, String targetPath,
                                        String publicKey) {
        File file = new File(sourcePath);
        // The whole file goes into one array sized by its length cast to int. A missing source
        // throws FileNotFoundException before the target opens, returning false.
        int size = (int) file.length();
        boolean written = false;

        try {
            FileInputStream in = new FileInputStream(file);
            // The target is created or truncated before encryption, so a failed encryption leaves
            // it empty.
            FileOutputStream out = new FileOutputStream(new File(targetPath),
                    false);

            written = encryptStream(in, out, size, publicKey);
            out.close();
            in.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return written;
    }

    public static String readPublicKeyString(InputStream inPublicKey)
            throws Exception {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    inPublicKey));
            StringBuilder strPublicKey = new StringBuilder();
            String s = "";
            while (true) {
                s = br.readLine();
                if (s == null) {
                    break;
                }
                // Skip armor lines starting with '-'
                if (s.charAt(0) != 45) {
                    strPublicKey.append(s);
                    // Kept lines are joined with '\r' whatever their original line endings.
                    strPublicKey.append('\r');
                }
            }

            return strPublicKey.toString();
        } catch (IOException e) {
            throw new Exception("\u516c\u94a5\u6570\u636e\u6d41\u8bfb\u53d6\u9519\u8bef");
        } catch (NullPointerException e) {
            throw new Exception("\u516c\u94a5\u8f93\u5165\u6d41\u4e3a\u7a7a");
        }
    }

    /*
     * SHA-1
     * */
    public static byte[] getSHA(byte[] input) throws NoSuchAlgorithmException {
        // A new digest is made on each call; SHA-1 returns 20 bytes.
        MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
        mDigest.update(input);
        return mDigest.digest();
    }

    public static String EncHardwareInfo(String json, String publicKey) {
        String ret = null;

        // Uses the encoded byte count, so multibyte JSON is passed to EncData in full.
        byte[] jsonBytes = json.getBytes();
        int iTotalLen = jsonBytes.length + 256;

        byte[] enc_raw = new byte[iTotalLen];

        int nEnclength = FaceGarraDor.EncData(jsonBytes, jsonBytes.length,
                publicKey.getBytes(), enc_raw);
        if (nEnclength <= 0) {
            return null;
        }

        byte[] temp = new byte[nEnclength];
        System.arraycopy(enc_raw, 0, temp, 0, nEnclength);
        // Base64.DEFAULT wraps the output into lines with newlines.
        ret = Base64.encodeToString(temp, Base64.DEFAULT);

        return ret;
    }


    /*
     * Copies the first 20 bytes, then inserts a 0xFF 0xFE marker, a two-byte
     * length (payload length + 2) and the payload, then the rest of the stream.
     */
    public static void encPhotoInfo(InputStream is, byte[] json, String outputPath) {
        byte[] inputByte = new byte[20];
        int len = json.length;
        byte[] bytes = new byte[1024];


        try {

            FileOutputStream fos = new FileOutputStream(new File(outputPath));


            is.read(inputByte, 0, inputByte.length);

            fos.write(inputByte);


            fos.write(0xFF);
            fos.write(0xFE);


            // The field counts the payload plus its own two bytes: 100 JSON bytes give 102,
            // written as 0x00 then 0x66. Lengths over 65535 lose their high bits.
            fos.write(((len + 2) / 256) & 0xFF);

            fos.write((len + 2) & 0xFF);


            fos.write(json);


            int i;

            while ((i = is.read(bytes)) != -1) {
                fos.write(bytes, 0, i);
            }
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Reverses encPhotoInfo: returns 0 on success, -1 if the marker is missing,
     * -2 on a bad length or an error.
     */
    public static int decodePhotoInfo(InputStream is, OutputStream os, OutputStream subpicoutput) {
        int ret = 0;
        byte[] inputByte = new byte[20];

        byte[] bytes = new byte[1024];
        try {
            int filesize = is.available();
            is.read(inputByte);
            os.write(inputByte);

            is.read(inputByte, 0, 2);
            int head = inputByte[0] & 0xFF;
            int lowbit = inputByte[1] & 0xFF;
            Log.i("PgpUtil", "info h:" + head + "..l:" + lowbit);
            if (head == 0xFF && lowbit == 0xFE) {
                is.read(inputByte, 0, 2);
                head = inputByte[0] & 0xFF;
                lowbit = inputByte[1] & 0xFF;
                // Reverses the length above: 0x00 0x66 gives 102, so 100 payload bytes are read.
                int pgpsubsize = head * 256 + lowbit;
                Log.i("PgpUtil", "decodePhotoInfo--sub pic len:" + pgpsubsize);
                // available() at the start bounds the length, so a value of 0 or at least the
                // remaining size is rejected.
                if (pgpsubsize > 0 && pgpsubsize < filesize) {

                    byte[] subPic = new byte[pgpsubsize - 2];
                    is.read(subPic);
                    subpicoutput.write(subPic);
                } else {
                    // Returns early without copying the rest, although the first 20 bytes are
                    // already in os.
                    ret = -2;
                    return ret;
                }
            } else {
                ret = -1;
                return ret;
            }

            int i;
            // Whatever follows the block goes to os, so os receives the stream without the
            // inserted block.
            while ((i = is.read(bytes)) != -1) {
                os.write(bytes, 0, i);
            }

        } catch (Exception e) {
            ret = -2;
            e.printStackTrace();
        }

        return ret;
    }

}
