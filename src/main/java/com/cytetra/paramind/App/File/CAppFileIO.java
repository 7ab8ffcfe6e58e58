/*
 * Static helpers for Android file I/O: private app files through the Context (write, read,
 * delete), files under public external storage, content URIs read as text or bytes, and asset
 * files read as bytes or a string. Many methods catch their own exceptions and report failure
 * through a return value (null, false, an empty string or -1), a log line, a Toast or a stack
 * trace, instead of throwing. getBytes is the shared stream-to-array step behind the
 * byte-returning URI readers, and setLoadAssetFileInString builds on setLoadAssetFileInByte.
 * CAppEnv.getIfFirstUse pairs getReadFile with setWriteFile on one private file.
 */
package com.cytetra.paramind.App.File;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.cytetra.paramind.App.BACommon.CGlobalApplication;
import com.cytetra.paramind.Platform.Type.CPfBaseString;
import com.cytetra.paramind.Platform.Type.CPfBaseTypeByte;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CAppFileIO {
    // #########################################################
    // delete file
    public static void setDeleteFile(Context context, String strFileName){
        // Context.deleteFile works by plain name inside the app's private files directory; its
        // boolean result is dropped, so a missing file and a failed delete look the same to the
        // caller.
        context.deleteFile(strFileName);
    }
    // ############### Delete a file from the phone #######################
    public static boolean setDeleteFileIfExistsV01(final String strFullPathFileName, Context context){
        // for pure path file deletion
        try {

            // Takes a full path, unlike setDeleteFile; a file that does not exist skips the delete
            // and counts as success.
            File myFile = new File(strFullPathFileName);

            if (myFile.exists()) {
                // When delete returns false the user sees a long Toast naming the path and the
                // method returns false.
                if (!myFile.delete()) {
                    Toast.makeText(
                            context,
                            "Failed to delete existing file: "
                                    + strFullPathFileName + ". Please delete it manually",
                            Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            // Any exception, such as a missing permission, is logged under tag "Error";
            // String.valueOf turns a null message into the text "null" so Log.d gets a string.
            Log.d("Error", String.valueOf(e.getMessage()));
            return false; // something is wrong. e.g., no write permission
        }
    }
    // #####################################
    // write file
    public static void setWriteFile(String strFileName, String strContent, Context context){
        /*A new file is created or an existing file is overwritten.
            */
        try {
            // MODE_PRIVATE creates the file or truncates an existing one, so the old content is
            // fully replaced and the file stays private to this app.
            OutputStreamWriter filewriter = new OutputStreamWriter(context.openFileOutput(strFileName, context.MODE_PRIVATE));
            filewriter.write(strContent);
            filewriter.close();
        }
        catch (FileNotFoundException e) {
            // Both failures only print a stack trace; the caller gets no signal that nothing was
            // written.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean setWriteFileToExternalStorage(Context context, String strDirectoryPath, String strFileBasename, String strContentToAppend){
        // If CPfBaseString.ifInvalid flags any of the three arguments, false comes back before
        // storage is touched.
        if(CPfBaseString.ifInvalid(strDirectoryPath)==true||CPfBaseString.ifInvalid(strFileBasename)==true||CPfBaseString.ifInvalid(strContentToAppend)==true) return false;

        try {
            // strDirectoryPath is resolved as a subdirectory of the public external storage root;
            // it is not created here, so a missing directory makes FileWriter throw and the method
            // returns false.
            File path = Environment.getExternalStoragePublicDirectory(strDirectoryPath);
            File file = new File(path, strFileBasename);
            // Save your stream, don't forget to flush() it before closing it.
            final FileWriter fileWriter = new FileWriter(file);

            // FileWriter is opened without the append flag, so an existing file is emptied first
            // and "append" writes into the empty file.
            fileWriter.append(strContentToAppend);
            fileWriter.flush();
            fileWriter.close();

            return true;
        }
        catch (IOException e) {
            // Every IOException shows the same short "Issue" Toast and returns false.
            Toast.makeText(context, "Issue", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // ######################## read file ##########################
    public static String getReadFile(String strFileName, Context context)throws IOException{
        /*Read the whole file into a string, lines joined without separators. */

        String strFile = "";
        // openFileInput reads from the same private files directory that setWriteFile writes to.
        try {
            InputStream  file = context.openFileInput(strFileName);

            if ( file != null ) {
                //create the stream to buffer the file
                InputStreamReader fileReader = new InputStreamReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                // readLine strips line terminators and the lines are appended back to back, so a
                // file holding "ab\ncd" reads as "abcd".
                String recievedString = "";
                StringBuilder fileOutputStringBuilder = new StringBuilder();

                //read the whole file in a loop
                while ( (recievedString = bufferedReader.readLine()) != null ) {
                    //store the content into a string builder
                    fileOutputStringBuilder.append(recievedString);
                }
                //close the file stream
                file.close();
                //get a string of the string builder
                strFile = fileOutputStringBuilder.toString();
            }
        }
        catch (FileNotFoundException e)  {
            // Both exceptions are caught here, so despite the throws clause a missing or
            // unreadable file gives back an empty string; getIfFirstUse treats that empty result
            // as a first run.
            Log.d("file operation", "file not found");
        } catch (IOException e) {
            Log.d("io operation", "can not read");
        }
        return strFile;
    }
// ######## read file by URI (e.g. PDF) #########
    public static byte[] getReadFileByUriV5(Uri uri, Context context) throws IOException {
        InputStream fin;
        try {
            // Only a failure to open the URI returns null; an IOException from reading still
            // reaches the caller.
            fin = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        byte[] buffer;
        try {
            buffer = getBytes(fin);
        } finally {
            // The finally block closes the stream even when getBytes throws.
            if (fin != null) fin.close();
        }
        // copy each byte; negative values are shifted by 256 before being cast back to byte
        byte[] unsubyte = new byte[buffer.length];
        // i is the write position in unsubyte and moves in step with the loop, so it always equals
        // the index of b in buffer.
        int i=0;
        for(byte b:buffer) {
            if (b>=0) {
                unsubyte[i++]= (byte) b;
            } else {
                unsubyte[i++]= (byte) (b+256);
            }
        }

        return unsubyte;
    }
    /**
     * Returns the byte array from getBytes as is, or null when the URI cannot be opened.
     */
    public static byte[] getReadFileByUriV3(Uri uri, Context context) throws IOException {
        InputStream fin;
        try {
            fin = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        byte[] buffer;
        try {
            buffer = getBytes(fin);
        } finally {
            if (fin != null) fin.close();
        }

        return buffer;
    }
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // Reads in 1024-byte chunks until read returns -1. A 2500-byte stream arrives as 1024,
        // 1024 and 452 bytes, and writing only len bytes keeps the stale tail of the last chunk
        // out of the result. The caller owns the stream and closes it.
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
    public static String getReadFileByUriV2(Uri uri, Context context)throws IOException {
        InputStream is;
        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // Lines are joined with no separator, as in getReadFile; closing streamReader also closes
        // the wrapped input stream.
        InputStreamReader streamReader = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(streamReader);
        StringBuffer content = new StringBuffer("");
        String line = reader.readLine();
        while (line != null) {
            content.append(line);
            line = reader.readLine();
        }
        streamReader.close();
        return content.toString();
    }
    /**
     * Joins lines with no separator like V2, but returns null on a read error and closes the
     * reader in finally.
     */
    public static String getReadFileByUriV1(Uri uri, Context context)throws IOException {
            InputStream is;

            try {
                is = context.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            StringBuilder sb = new StringBuilder();

            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    sb.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                reader.close();
            }
            return sb.toString();
        }
    public static String getReadFileByUri(Uri uri, Context context)throws IOException {
        InputStream is;

        try {
            is = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();

        try {
            for (String line; (line = reader.readLine()) != null; ) {
                // A '\n' follows every line, the last one included, so "a\r\nb" reads as "a\nb\n";
                // an empty source gives "".
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            reader.close();
        }
        return sb.toString();
    }
    // ############### Load asset file to inner byte with binary #############
    public static byte[] setLoadAssetFileInByte(Context context,String strAssetFilename){
        // read the whole asset into a byte array
        try {
            // The name is a path relative to the app's assets; AssetManager.open throws
            // IOException for a missing asset, which is caught below so the method returns null.
            InputStream tblInputStream = context.getAssets().open(strAssetFilename);

            try {
                // The buffer is sized by available() and filled by one read call.
                int size = tblInputStream.available();
                byte[] buffer = new byte[size];
                tblInputStream.read(buffer);

                return buffer;
            } finally {
                tblInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    // #############  load asset file to inner by string
    public static String setLoadAssetFileInString(Context context, String strAssetFilename){
        // A null from setLoadAssetFileInByte is passed on as null; the bytes are turned into text
        // by CPfBaseTypeByte.getStringFromByteArray.
        byte[] array = setLoadAssetFileInByte(context, strAssetFilename);
        if(array==null) return null;

        return CPfBaseTypeByte.getStringFromByteArray(array);
    }
    // ############################# get file size in byte #####################

    public static long getFileSizeByUrlV01(Uri fileUrl)
    {
        // -1 stays the result whenever any step below throws.
        long size=-1;
        try {
            try{
                // Takes the resolver from the app-wide context in CGlobalApplication, so no
                // Context parameter is needed.
                ContentResolver resolver = CGlobalApplication.getContext().getContentResolver();
                try{
                    InputStream inputStream = resolver.openInputStream(fileUrl);
                    try {
                        // The cast works only when the provider returns a FileInputStream;
                        // otherwise the ClassCastException is caught and -1 is returned.
                        // available() gives an int count of bytes readable without blocking, which
                        // is widened to long.
                        FileInputStream fileInputStream=(FileInputStream)inputStream;
                        size=fileInputStream.available();
                    } finally {
                        if (inputStream != null) inputStream.close();
                    }
                }catch (Exception e) {e.printStackTrace();}

            }catch (Exception e) {e.printStackTrace();}
        }catch (Exception e) {e.printStackTrace(); }

        return size; /// return as long type in byte
    }

}
