/*
 * Turns a numeric id into a three-level folder path a/b/c, each part being a digit group taken
 * modulo 255.
 */
package com.raltetix.news.yangjiangrb.apputils;

public class CommentPathUtil {

    public static String getPath(String id) {
        String path = "";
        if (id.length() >= 9) {
            path=getNine(id);
        } else {
            // Shorter ids are left-padded with zeros to nine digits, so "1234" becomes "000001234"
            // and yields 0/1/234.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < 9 - id.length(); i++) {
                stringBuffer.append("0");
            }
            stringBuffer.append(id);
            path = getNine(stringBuffer.toString());
        }
        return path;
    }

    private static String getNine(String path) {
        //分成数字分隔三组计算 id
        String aa = path.substring(0, path.length() - 6);
        String bb = path.substring(path.length() - 6, path.length() - 3);
        String cc = path.substring(path.length() - 3, path.length());

        int regionID = Integer.parseInt(aa) % 255;
        int categroyID = Integer.parseInt(bb) % 255;
        int siteID = Integer.parseInt(cc) % 255;

        String subPath = regionID + "/" + categroyID + "/" + siteID;
        System.out.print(subPath);
        return subPath;

    }
}
