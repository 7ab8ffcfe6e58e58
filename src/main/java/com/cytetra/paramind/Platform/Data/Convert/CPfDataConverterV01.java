/*
 * Packs int and short values into little-endian byte arrays, least significant byte first. The
 * array variants write each element into a fixed-width slot of 4 or 2 bytes and zero the caller's
 * array as they go, so the input cannot be reused afterwards. On an exception each method prints
 * the trace and returns null.
 */
package com.cytetra.paramind.Platform.Data.Convert;

public class CPfDataConverterV01 {

    //int array to little-endian bytes (4 per int). Clears the input array.
    public static byte[] int2byteV02(int[] arr_in) {

        try{
            int c = arr_in.length;
            // Output size is four bytes per element. An empty input yields an empty array, and a
            // null input throws inside the try, so the method returns null.
            byte[] bytes = new byte[c * 4];

            for(int i=0; i<c; i++){
                // Example: 0x12345678 becomes 78 56 34 12. The byte cast keeps only the low 8 bits
                // of each shift, so the upper bytes need no mask.
                bytes[(i*4)]    = (byte)(arr_in[i] & 0xFF);
                bytes[(i*4)+1]  = (byte)(arr_in[i] >> 8);
                bytes[(i*4)+2]  = (byte)(arr_in[i] >> 16);
                bytes[(i*4)+3]  = (byte)(arr_in[i] >> 24);

                arr_in[i] = 0;//reset
            }

            return  bytes;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //int to little-endian bytes.
    public static byte[] int2byteV01(int i) {

        byte b0 = (byte)(i & 0xFF);
        // Masking after the shift keeps the same low byte the cast would keep; for -1 all four
        // bytes are 0xFF.
        byte b1 = (byte)(i >> 8 & 0xFF);
        byte b2 = (byte)(i >> 16 & 0xFF);
        byte b3 = (byte)(i >> 24 & 0xFF);

        try{
            byte[] res = new byte[]{b0, b1, b2, b3};
            return  res;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //short to little-endian bytes.
    public static byte[] short2byteV01(short s){

        byte b0 = (byte) (s & 0xFF);
        // The shift sign-extends, but the mask and cast keep only bits 8 to 15, so (short)-2
        // yields FE FF.
        byte b1 = (byte) ((s >> 8) & 0xFF);

        try{
            byte[] res = new byte[]{b0, b1};
            return  res;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //short array to little-endian bytes (2 per short). Clears the input array.
    public static byte[] short2byte(short[] arr_in) {

        try{
            int c = arr_in.length;
            byte[] bytes = new byte[c * 2];

            for(int i=0; i<c; i++){
                // Example: 0x1234 becomes 34 then 12 at positions 2i and 2i+1.
                bytes[(i*2)]    = (byte)(arr_in[i] & 0xFF);
                bytes[(i*2)+1]  = (byte)(arr_in[i] >> 8);

                arr_in[i] = 0;//reset
            }

            return  bytes;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
