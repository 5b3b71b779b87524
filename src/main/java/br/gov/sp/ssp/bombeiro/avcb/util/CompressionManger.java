/*
 * Turns a list of Licenca into compressed bytes and back. convertArrayToByte serializes with Java
 * object serialization and then deflates, while convertByteToArray only deserializes, so stored
 * bytes must pass through decompress first. compress and decompress use the zlib format of
 * Deflater and Inflater with 1024-byte work buffers.
 */
package br.gov.sp.ssp.bombeiro.avcb.util;

import br.gov.sp.ssp.bombeiro.avcb.model.Licenca;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * This class provides compression and decompression on demand.
 */

public class CompressionManger {

    /**
     * Serializes the list and compresses the result.
     */
    public static byte[] convertArrayToByte(List<Licenca> licencas) {
        // Failures are printed, not thrown; a null result means compression threw.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(bos);
            out.writeObject(licencas);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] arr = null;
        try {
            arr = CompressionManger.compress(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Deserializes the list; the bytes are not decompressed here.
     */
    public static List<Licenca> convertByteToArray(byte[] bodyByte)
            throws StreamCorruptedException, IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(bodyByte);
        ObjectInputStream in = new ObjectInputStream(bais);
        // The unchecked cast requires the stream to hold an ArrayList; any other serialized object
        // raises ClassCastException.
        ArrayList<Licenca> listLicensa = (ArrayList<Licenca>)in.readObject();
        in.close();
        return listLicensa;
    }

    public static byte[] compress(final byte[] b) throws IOException {
        Deflater def = new Deflater();
        def.setInput(b);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        // finish() comes before the loop so that deflate keeps producing output until the whole
        // input is written and finished() turns true; the output stream's initial capacity is the
        // input length.
        def.finish();
        byte[] buf = new byte[1024];
        while (!def.finished()) {
            int i = def.deflate(buf);
            bos.write(buf, 0, i);
        }// end while()
        bos.close();
        buf = null;
        def = null;
        return bos.toByteArray();

    }

    public static byte[] decompress(final byte[] b) throws DataFormatException,
            IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(b);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        byte[] buf = new byte[1024];
        // Inflates 1024 bytes at a time until the end of the compressed stream is reached.
        while (!inflater.finished()) {
            int count = inflater.inflate(buf);
            bos.write(buf, 0, count);
        }
        bos.close();
        buf = null;
        inflater = null;
        return bos.toByteArray();
    }
}
