/*
 * Downloads a React Native patch archive on a background thread, unzips it into an "rnpatch"
 * folder under the app root, and applies each top-level ".pat" file in that folder as a
 * diff_match_patch text patch to the same-named ".bundle" asset, writing the patched bundle into
 * that folder. Applied patches are kept as a JSON list of PatchInfo under
 * Preferences.PREFS_RN_PATCHS. checkPatch reads that list to skip a patch already applied,
 * hasPatch looks entries up by the file name in their URL, and saveCacheInfo appends to it after a
 * successful write. Network and file work go through getInputStearmFormUrl, downlaodFile, Unzip
 * and readFile.
 */
package com.valtavan.app.react;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.react.diff.diff_match_patch;
import com.valtavan.common.util.FileUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.StringUtils;
import com.valtavan.constant.Preferences;
import com.valtavan.qfangpatch.bean.PatchInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@NBSInstrumented
public class QFRNHotPatch {

    public static Boolean hasPatch(Context context, String fileName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String patchs = prefs.getString(Preferences.PREFS_RN_PATCHS, null);

        if (patchs != null && patchs.length() > 0) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<PatchInfo>>() {
            }.getType();

            List<PatchInfo> list = gson.fromJson(patchs, listType);
            for (PatchInfo patchInfo : list) {
                String url = patchInfo.patchFileUrl;

                // With no "/" in the URL, lastIndexOf gives -1, so +1 gives 0 and the whole URL is
                // used as the name.
                String name = url.substring(url.lastIndexOf("/") + 1);
                if (name.equals(fileName)) {
                    return true;
                }

            }
            return false;
        }
        return false;
    }


    /**
     * A patch counts as applied only when both its URL and its patchRsaMD5 match one stored entry,
     * so the same URL with a new digest is downloaded and applied again.
     */
    public static Boolean checkPatch(Context context, PatchInfo info) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String patchs = prefs.getString(Preferences.PREFS_RN_PATCHS, null);

        if (patchs != null && patchs.length() > 0) {
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<PatchInfo>>() {
            }.getType();
            List<PatchInfo> list = gson.fromJson(patchs, listType);

            for (PatchInfo patchInfo : list) {

                if (patchInfo.patchFileUrl.equals(info.patchFileUrl) && patchInfo.patchRsaMD5.equals(info.patchRsaMD5)) {
                    //  已经存在
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Appends without checking for duplicates and rewrites the whole JSON list each time; an empty
     * or missing preference starts a fresh list.
     */
    protected static void saveCacheInfo(Context context, PatchInfo info) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String patchs = prefs.getString(Preferences.PREFS_RN_PATCHS, null);

        Gson gson = new Gson();
        List<PatchInfo> list;
        if (patchs != null && patchs.length() > 0) {
            Type listType = new TypeToken<ArrayList<PatchInfo>>() {
            }.getType();
            list = gson.fromJson(patchs, listType);
        } else {
            list = new ArrayList<>();
        }
        list.add(info);
        patchs = gson.toJson(list);

        // commit() writes synchronously; here it runs on the worker thread started by patchFile.
        prefs.edit().putString(Preferences.PREFS_RN_PATCHS, patchs).commit();

    }


    /**
     * Returns at once after starting the thread, so callers get no signal of completion or
     * failure; every exception inside is only printed.
     */
    public static void patchFile(Context context, PatchInfo info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The trailing slash matters because file names are concatenated directly onto
                    // this path.
                    String localPath = FileUtil.getAppRootPath(context) + "/rnpatch/";

                    // 判断是否需要下载补丁包
                    if (!checkPatch(context, info)) {
                        String fileName = StringUtils.getFileNameWithOutExt(info.patchFileUrl) + ".ptg";

                        String localFile = localPath + fileName;

                        File filePatchDir = new File(localPath);
                        if (!filePatchDir.exists()) {
                            // mkdir creates only the last level, so the app root path must already
                            // exist.
                            filePatchDir.mkdir();
                        }

                        // A result of 1 means an archive with this name already exists and is
                        // reused without downloading; -1 means the write failed.
                        int r = downlaodFile(info.patchFileUrl, localPath, fileName);

                        if (r < 0) {
                            //  下载失败
                            MyLogger.getLogger().e("<< download patch file failed:" + info.patchFileUrl);
                        } else {

                            // The archive is extracted into the same folder it sits in, so the
                            // listing below also sees the archive and files left by earlier runs.
                            Unzip(localFile, localPath);

                            File file = new File(localPath);
                            // Only files directly in the folder are examined; ".pat" files inside
                            // subfolders of the archive are never applied.
                            File[] fileList = file.listFiles();
                            for (int i = 0; i < fileList.length; i++) {
                                File f = fileList[i];


                                if (f.isFile()) {
                                    String ext = "";
                                    String filePath = f.getPath();
                                    // The extension is whatever follows the last dot of the full
                                    // path.
                                    int index = filePath.lastIndexOf(".");
                                    if (index != -1) {
                                        ext = filePath.substring(index + 1);
                                    }
                                    // The same name selects the original asset and the output
                                    // file, so the patched bundle lands in localPath under the
                                    // asset's name.
                                    String name = StringUtils.getFileNameWithOutExt(filePath);
                                    if (ext != "") {
                                        if (ext.equals("pat")) {
                                            String content1 = null;
                                            String content2 = null;
                                            try {
                                                content1 = readFile(filePath);
                                                // The base text is always the bundle shipped in the
                                                // APK assets, never an earlier patched file, so each
                                                // patch is a diff against the shipped bundle.
                                                InputStream is = context.getAssets().open(name + ".bundle");
                                                int len = is.available();//获取文件的字节大小
                                                byte[] buffer = new byte[len];//定义byte数据来包装文件大小
                                                is.read(buffer);//将文件内容读取byte
                                                content2 = new String(buffer);

                                                //关闭输入流
                                                is.close();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (content1 != null && content2 != null) {
                                                boolean patResult = true;

                                                diff_match_patch dmp = new diff_match_patch();
                                                // patch_fromText parses the textual patch format;
                                                // the cast relies on it returning a LinkedList.
                                                LinkedList<diff_match_patch.Patch> list = (LinkedList<diff_match_patch.Patch>) dmp.patch_fromText(content1);
                                                // The result is an Object[] whose element 0 is the
                                                // patched text and element 1 a boolean per patch
                                                // telling whether it applied.
                                                Object newBundleContent = dmp.patch_apply(list, content2);

                                                String distBundleContent = null;
                                                boolean[] boolArray = (boolean[]) ((Object[]) newBundleContent)[1];
                                                // A single patch that failed to apply rejects the
                                                // whole result, so a partly patched bundle is never
                                                // written.
                                                for (int j = 0; j < boolArray.length; j++) {
                                                    if (boolArray[j] == false) {
                                                        patResult = false;
                                                        break;
                                                    }
                                                }

                                                if (patResult == true) {
                                                    distBundleContent = (String) ((Object[]) newBundleContent)[0];

                                                }

                                                if (patResult == true && distBundleContent != null) {
                                                    FileOutputStream outStream = null;
                                                    try {
                                                        // Overwrites any bundle with this name that an
                                                        // earlier patch wrote.
                                                        outStream = new FileOutputStream(localPath + name + ".bundle");
                                                        outStream.write(distBundleContent.getBytes());
                                                        outStream.close();

                                                        //    修补成功
                                                        saveCacheInfo(context, info);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // The ".pat" file is deleted once both texts were
                                                // read, whether patching succeeded or not; if
                                                // reading failed it stays for the next run.
                                                f.delete();
                                            }
                                        }
                                    }
                                }

                            }


                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Reads the whole file with one read sized by available() and decodes it as UTF-8.
     */
    public static String readFile(String filePath) throws IOException {
        File file = new File(filePath);

        FileInputStream f = new FileInputStream(file);
        int len = f.available();//获取文件的字节大小
        byte[] buffer = new byte[len];//定义byte数据来包装文件大小
        f.read(buffer);//将文件内容读取byte
        String content = new String(buffer, "utf8");

        //关闭输入流
        f.close();

        return content;
    }

    /**
     * Entry names are joined directly onto targetDir, so targetDir must end with a separator; an
     * exception while handling one entry only skips that entry.
     */
    private static void Unzip(String zipFile, String targetDir) {
        try {
            int BUFFER = 4096; //这里缓冲区我们使用4KB，
            String strEntry; //保存每个zip的条目名称

            BufferedOutputStream dest = null; //缓冲输出流
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry; //每个zip条目的实例

            while ((entry = zis.getNextEntry()) != null) {
                try {
                    Log.i("Unzip: ", "=" + entry);
                    int count;
                    strEntry = entry.getName();

                    // skip entries that would resolve outside the target directory
                    File target = new File(targetDir + strEntry);
                    // Keeps an entry only if its canonical path lies inside targetDir; e.g. "../x"
                    // resolves to the parent folder and is skipped.
                    if (!target.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
                        continue;
                    }

                    if (entry.isDirectory()) {

                        String dirstr = targetDir + entry.getName();
                        dirstr.trim();

                        File f = new File(dirstr);
                        // Only one level is created here; file entries below create any missing
                        // parent folders with mkdirs.
                        f.mkdir();

                        continue;
                    }

                    byte data[] = new byte[BUFFER];
                    // 写入文件
                    File entryFile = new File(targetDir + strEntry);
                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(entryFile);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    // Copies the current entry in 4 KB chunks until read returns -1 at the end of
                    // that entry.
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 if the file already exists (no download), -1 if writing returns null or anything
     * throws, and 0 otherwise, including when no stream was obtained.
     */
    protected static int downlaodFile(String urlStr, String path, String fileName) {
        InputStream inputStream = null;
        try {


            FileUtil fileUtil = new FileUtil();

            if (fileUtil.isFileExist(path + fileName)) {
                return 1;
            } else {
                inputStream = getInputStearmFormUrl(urlStr);
                if(inputStream != null){
                    File resultFile = fileUtil.write2SDFromInput(path, fileName, inputStream);
                    if (resultFile == null) {
                        return -1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // The stream is closed only on paths that reach here; the early returns skip this close.
        if(inputStream != null){
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Opens the connection through NBSInstrumentation with 5-second connect and read timeouts.
     * Returns the response stream only for HTTP 200; for any other code it disconnects and returns
     * null.
     */
    protected static InputStream getInputStearmFormUrl(String urlStr) throws IOException {
        InputStream inputStream = null;
        URL url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection)NBSInstrumentation.openConnection(url.openConnection());
        urlConn.setReadTimeout(5000);
        urlConn.setConnectTimeout(5000);
        urlConn.setChunkedStreamingMode(100 * 1024);//设置流块的大小为100K
        urlConn.setRequestProperty("Charset", "UTF-8");
        urlConn.setRequestMethod("GET");

        urlConn.connect();

        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            inputStream = urlConn.getInputStream();
        } else {
            urlConn.disconnect();
        }
        return inputStream;
    }
}
