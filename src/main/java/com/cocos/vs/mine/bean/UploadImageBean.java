package com.cocos.vs.mine.bean;

/**
 * Answer of the head photo upload (UploadApi): data.fileName is the address of the stored picture,
 * which the profile update then sends as the new photo URL.
 */
public class UploadImageBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
