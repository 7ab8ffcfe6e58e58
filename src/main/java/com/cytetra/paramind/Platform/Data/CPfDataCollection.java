/*
 * Packs a list of strings into one byte array and back, using DataOutputStream's modified UTF-8
 * records, each prefixed by a two-byte length.
 */
package com.cytetra.paramind.Platform.Data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CPfDataCollection {
  public static byte[] setArraylistStringToByte( ArrayList<String> strings) {
    ByteArrayOutputStream byteArrayOutputStream =new ByteArrayOutputStream();
    DataOutputStream dataOutputStream =new DataOutputStream(byteArrayOutputStream);

    for (String string: strings) {
      try {
        // A string whose encoded form exceeds 65535 bytes makes writeUTF throw
        // UTFDataFormatException, which is rethrown here as IllegalArgumentException.
        dataOutputStream.writeUTF(string);

      } catch (IOException e) {
        throw new IllegalArgumentException(e);

      }

    }

    return byteArrayOutputStream.toByteArray();
  }

  public static ArrayList<String> setByteToArraylistString(byte[] bytes) throws IOException {
    ArrayList<String> strings =new ArrayList<>();
    ByteArrayInputStream byteArrayInputStream =new ByteArrayInputStream(bytes);
    DataInputStream dataInputStream =new DataInputStream(byteArrayInputStream);

    // Reads records until the array is used up; an empty array yields an empty list, and a
    // truncated record throws EOFException.
    while (dataInputStream.available()>0) {
      strings.add(dataInputStream.readUTF());

    }

    return strings;
  }
}
