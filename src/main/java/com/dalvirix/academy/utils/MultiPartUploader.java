package com.dalvirix.academy.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds a multipart/form-data POST by hand. The output stream is a shared static, so uploads must
 * not run at the same time or their parts would interleave.
 */
public class MultiPartUploader {
	
    /**
     * The boundary must not appear in any field value or in the file bytes, or the server will
     * split the body at that point.
     */
    public static String boundary = "BOUNDARY"; 
    public static String twoHyphens = "--";   
    public static String CRLF = "\r\n";

    public static DataOutputStream dataStream = null;

    public static int MultiPart(String url, File file, HashMap<String, String> multiPartField, String fileField) throws Exception {
            
    		//접속 생성 
            URL server = new URL(url);
            HttpURLConnection connection = (HttpURLConnection)server.openConnection();

            //서버의 입력을 받도록 설정(default : false)
            connection.setDoInput(true); 
            //서버로 출력할지의 여부 
            connection.setDoOutput(true);
            //Cache 이용 여부 
            connection.setUseCaches(false);
            //요청 method 설정
            connection.setRequestMethod("POST");
            //커넥션 timeout 설정 
            connection.setConnectTimeout(10000);
            //header 설정
            connection.setRequestProperty("Connection", "Keep-Alive");
            // This boundary must match the one written before each part and in the closing line.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            
            //접속 
            connection.connect();
            
            //서버로 멀티파트를 전송하기 위해 데이터 출력 스트림 생성 
            dataStream = new DataOutputStream(connection.getOutputStream());

            //멀티파트 전송을 위한 *소스 
            //멀티파트는 메소드의 인자로 전달된 hashmap에 담겨 전달될 것이고,
            //키와 값으로 구성된 이 멀티파트 변수 값들을 스트림에 쓴다.
            for (Iterator<String> it = multiPartField.keySet().iterator(); it.hasNext();){
                    String key = it.next();
                    // Form fields are written before the file part, in HashMap iteration order,
                    // which is unspecified.
                    writeFormField(key, multiPartField.get(key));
            }
            //파일이 전달되었다면 해당 파일도 멀티파트 구조에 맞게 전달될 수 있도록 한다.
            if(file != null && file.exists()){
                    FileInputStream inputStream = new FileInputStream(file);
                    // The part is always labelled image/jpg, and the filename sent is the full
                    // absolute path.
                    writeFileField(fileField, file.getAbsolutePath(),"image/jpg", inputStream);
                    inputStream.close();
            }

            //멀티파트 포멧의 끝을 명시하기 위해
            //다시 한번 '--'를 붙여 스트링을 출력하여 멀티파트 데이터의 끝을 알린다.
            dataStream.writeBytes(twoHyphens + boundary + twoHyphens + CRLF);
            dataStream.flush();
            dataStream.close();
            dataStream = null;

            // The response body is read before the status code is returned, and the text itself is
            // discarded. On an error status getInputStream throws, and getResponse catches it.
            getResponse(connection); 
            // Connection, stream and write errors throw out of this method.
            return connection.getResponseCode();
    }


    //전달한 멀티파트 파라미터를 데이터 출력스트림으로 출력하고, 보기 쉽게 전달할 파라미터의 형태는 
    //파라미터명과 값, 두 개가 하나의 셋트인 스트링 포멧이다.  
    private static void writeFormField(String fieldName, String fieldValue) throws Exception {
            try{
                    dataStream.writeBytes(twoHyphens + boundary + CRLF);
                    dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"" + CRLF);
                    dataStream.writeBytes(CRLF);
                    // These two fields are written as bytes in the platform default encoding, so
                    // non-ASCII text survives. writeBytes keeps only the low byte of each char.
                    if(fieldName.equals("content")||fieldName.equals("userNm")){
                    	dataStream.write(fieldValue.getBytes());
                    }else{
                    	dataStream.writeBytes(fieldValue);
                    }
                    dataStream.writeBytes(CRLF);
            }catch(Exception e){
                    e.printStackTrace();
                    throw e;
            }
    }

    //전달한 멀티파트 파일을 데이터 출력스트림으로 출력하고,  
    //전달할 파라미터의 형태는 파라미터명, 파일명, 파일 입력 스트림이다.  
    private static void writeFileField(String fieldName, String fieldValue, String type, FileInputStream fis) throws Exception {
            try{
                    dataStream.writeBytes(twoHyphens + boundary + CRLF);
                    dataStream.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\";filename=\"" + fieldValue + "\"" + CRLF);
                    dataStream.writeBytes("Content-Type: " + type + CRLF);
                    dataStream.writeBytes(CRLF);                                      

                    //전달하고자 하는 바이너리 파일이 있다면 읽어서 출력스트림에 쓴다.
                    int bytes;
                    int maxBufferSize = 1024;
                    // The file is copied in chunks of at most 1024 bytes, each sized by
                    // available().
                    int bufferSize = Math.min(fis.available(),maxBufferSize);
                    byte[] buffer = new byte[bufferSize];

                    bytes = fis.read(buffer, 0, bufferSize);
                    while(bytes > 0){
                            dataStream.write(buffer, 0, bytes);
                            bufferSize = Math.min(fis.available(),maxBufferSize);
                            bytes = fis.read(buffer, 0, bufferSize);
                    }
                    dataStream.writeBytes(CRLF);
            }catch(Exception e){
                    e.printStackTrace();
                    throw e;
            }
    }

    //서버의 응답을 읽어 스트링 형태로 멀티파트 요청했던 페이지의 응답내용을 받는다.  
    private static String getResponse(HttpURLConnection urlConnection){
            try{
                    DataInputStream dis =  new DataInputStream(urlConnection.getInputStream()) ;
                    
                    byte[] buff = new byte[1024];
                    // At most the first 1024 bytes of the response are read.
                    int r = dis.read(buff, 0, 1024);
                    dis.close();
                    int code = urlConnection.getResponseCode();
                    
                    if(r > 0){
                            return new String(buff, 0, r);
                    }else{
                            return "";
                    }
            }catch(Exception e){
                    e.printStackTrace();
            }
            return "";
    }
}
