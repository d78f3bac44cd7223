/*
 * Stores app data in SharedPreferences and works with APK files on shared storage. The companion
 * methods serialize one object with Java serialization, hex-encode the bytes and keep them under a
 * single key in the FILENAME file, and readObject reverses this. Instance methods read and write
 * typed values in a separate "data" file, and each of the two files can be cleared on its own. The
 * remaining methods list APK files with their package names, hand one to the system installer, and
 * delete files recursively.
 */
package com.telderix.jdcjcgwzniu.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.telderix.jdcjcgwzniu.net.bean.ApkFileBean
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException

/**
 * The Context given here is used by every instance method for preferences and the package manager;
 * the companion methods take their own Context instead.
 */
class SharedUtils(private val context: Context) {

    private val tag = this.javaClass.simpleName

    companion object {
        /**
         * This file is kept apart from "data", so clear() and clearLogin() each wipe only their
         * own file.
         */
        const val FILENAME = "login_data_save"

        private const val KEY = "loginResult"

        /**
         * obj and every object it references must be Serializable, or writeObject throws
         * NotSerializableException; that is an IOException, so it is only logged and nothing is
         * stored. Saving null stores a serialized null, which readObject turns back into null.
         * commit writes synchronously, so the calling thread waits on disk I/O.
         */
        fun saveObject(context: Context, obj: Any?) {
            try {
                val editor = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                val bos = ByteArrayOutputStream()
                val os = ObjectOutputStream(bos)
                os.writeObject(obj)
                editor.putString(KEY, bytesToHexString(bos.toByteArray()))
                editor.commit()

            } catch (e: IOException) {
                e.printStackTrace()

                Log.e("", "保存obj失败")
            }

        }

        /**
         * Each byte becomes two uppercase hex digits, so the output is twice as long as the input.
         * The 0xFF mask removes sign extension: byte -1 gives "FF", not "FFFFFFFF". Null input
         * gives null and empty input gives "".
         */
        fun bytesToHexString(bArray: ByteArray?): String? {
            if (bArray == null) {
                return null
            }
            if (bArray.isEmpty()) {
                return ""
            }
            val sb = StringBuffer(bArray.size)
            var sTemp: String
            for (i in bArray.indices) {
                sTemp = Integer.toHexString(0xFF and bArray[i].toInt())
                // Pads single digits so every byte takes exactly two characters (10 becomes "0A").
                // hexStringToBytes relies on this fixed width.
                if (sTemp.length < 2) sb.append(0)
                sTemp = sTemp.uppercase()
                sb.append(sTemp)
            }
            return sb.toString()
        }

        /**
         * Decodes the hex string written by saveObject and deserializes it; the caller must cast
         * the result. A missing key or an empty string yields null. Stream corruption, I/O errors
         * and a class missing at read time are printed, and null is returned.
         */
        fun readObject(context: Context): Any? {
            try {
                val prefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
                if (prefs.contains(KEY)) {
                    val string = prefs.getString(KEY, "")
                    if (TextUtils.isEmpty(string)) {
                        return null
                    }
                    val bis = ByteArrayInputStream(hexStringToBytes(string))
                    val ois = ObjectInputStream(bis)
                    return ois.readObject()
                }
            } catch (e: StreamCorruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Reverses bytesToHexString: the input is uppercased and trimmed, then read two characters
         * per byte. It returns null for an odd length or any character outside 0-9 and A-F. data
         * must not be null, because it is force-unwrapped.
         */
        fun hexStringToBytes(data: String?): ByteArray? {
            var hexString = data!!.uppercase()
            hexString = hexString.trim { it <= ' ' }
            if (hexString.length % 2 != 0) {
                return null
            }
            val retData = ByteArray(hexString.length / 2)
            var i = 0
            while (i < hexString.length) {
                var byteValue: Int  // 两位16进制数转化后的10进制数
                val highChar = hexString[i] ////两位16进制数中的第一位(高位*16)
                // '0'..'9' have codes 48..57 and 'A'..'F' have codes 65..70, so subtracting 48 or
                // 55 gives digit values 0..15. For example, "7F" gives 7*16 + (70-55) = 127.
                if (highChar >= '0' && highChar <= '9') byteValue = (highChar.code - 48) * 16
                else if (highChar >= 'A' && highChar <= 'F') byteValue = (highChar.code - 55) * 16
                else return null

                i++
                val lowChar = hexString[i] /// 两位16进制数中的第二位(低位)
                val lowValue: Int
                if (lowChar >= '0' && lowChar <= '9') lowValue = lowChar.code - 48
                else if (lowChar >= 'A' && lowChar <= 'F') lowValue = lowChar.code - 55
                else return null

                byteValue += lowValue
                // i now points at the low digit, which has an odd index, so i / 2 is the output
                // slot. A value above 127 wraps around in toByte; for example, "FF" gives 255,
                // which becomes -1, the signed byte that was encoded.
                retData[i / 2] = byteValue.toByte()//将转化后的数放入Byte里
                i++
            }
            return retData
        }
    }

    /**
     * Each entry is stored with the putter that matches its runtime type, and all of them go out
     * in one commit. Values of any other type, including Double and null, match no branch and are
     * skipped without notice.
     */
    fun write(map: Map<String, Any?>) {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        if (share != null) {
            val editor: SharedPreferences.Editor = share.edit()
            for ((key, value) in map) {
                when (value) {
                    is String -> {
                        editor.putString(key, value)
                    }

                    is Int -> {
                        editor.putInt(key, value)
                    }

                    is Boolean -> {
                        editor.putBoolean(key, value)
                    }

                    is Float -> {
                        editor.putFloat(key, value)
                    }

                    is Long -> {
                        editor.putLong(key, value)
                    }
                }
            }
            editor.commit()
        }
    }

    /**
     * Empties the whole "data" file; the object saved in FILENAME is left as it is.
     */
    fun clear() {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        val editor = share.edit()

        editor.clear()
        editor.commit()
    }

    fun writeString(key: String?, value: String?) {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        if (share != null) {
            val editor: SharedPreferences.Editor = share.edit()
            editor.putString(key, value)
            editor.commit()
        }
    }

    fun writeInt(key: String?, value: Int) {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        if (share != null) {
            val editor: SharedPreferences.Editor = share.edit()
            editor.putInt(key, value)
            editor.commit()
        }
    }

    /**
     * value must not be null, because it is force-unwrapped.
     */
    fun writeBoolean(key: String?, value: Boolean?) {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        if (share != null) {
            val editor: SharedPreferences.Editor = share.edit()
            editor.putBoolean(key, value!!)
            editor.commit()
        }
    }

    fun writeLong(key: String?, value: Long) {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        if (share != null) {
            val editor: SharedPreferences.Editor = share.edit()
            editor.putLong(key, value)
            editor.commit()
        }
    }

    /**
     * Removes one key from "data". Any exception is swallowed, so callers get no sign of failure.
     */
    fun delete(key: String?) {
        try {
            val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
            if (share != null) {
                val editor: SharedPreferences.Editor = share.edit()
                editor.remove(key)
                editor.commit()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * The contains check returns null for a missing key rather than a default string.
     */
    fun readString(key: String?): String? {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        return if (share != null && share.contains(key)) {
            share.getString(key, null)
        } else {
            null
        }
    }

    /**
     * A missing key and a stored 0 both return 0, so the two cannot be told apart.
     */
    fun readInt(key: String?): Int {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        return if (share != null && share.contains(key)) {
            share.getInt(key, 0)
        } else {
            0
        }
    }

    /**
     * Unlike readInt, a missing key returns null, so callers can tell absence from a stored 0L.
     */
    fun readLong(key: String?): Long? {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        return if (share != null && share.contains(key)) {
            share.getLong(
                key, 0L
            )
        } else {
            null
        }
    }

    /**
     * A missing key returns false, the same as a stored false.
     */
    fun readBoolean(key: String?): Boolean {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        return if (share != null && share.contains(key)) {
            share.getBoolean(key, false)
        } else {
            false
        }
    }

    fun readBoolean(key: String?, defaultValue: Boolean): Boolean {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        return if (share != null && share.contains(key)) {
            share.getBoolean(key, defaultValue)
        } else {
            defaultValue
        }
    }

    /**
     * A missing key returns null rather than 0.0f.
     */
    fun readFloat(key: String?): Float? {
        val share = context.getSharedPreferences("data", Context.MODE_PRIVATE)
        return if (share != null && share.contains(key)) {
            share.getFloat(key, 0.0f)
        } else {
            null
        }
    }

    /**
     * Works like the one-argument readString but reads the named preferences file, such as
     * FILENAME, instead of "data".
     */
    fun readString(fileName: String?, key: String?): String? {
        val share = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        return if (share != null && share.contains(key)) {
            share.getString(key, null)
        } else {
            null
        }
    }

    /**
     * Wipes the FILENAME file, so a later readObject returns null.
     */
    fun clearLogin() {
        val share = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE)
        val editor = share.edit()

        editor.clear()
        editor.commit()
    }

    /**
     * Scans only the top level of shared storage, not its subfolders, for files whose trimmed name
     * ends in ".apk" in any letter case. Files whose archive yields no package name are left out
     * of the list.
     */
    fun getApkFiles(): MutableList<ApkFileBean> {
        val pathList = mutableListOf<ApkFileBean>()
        val file = File("/storage/emulated/0/")
        if (!file.exists()) {
            file.mkdir()
        }
        // listFiles is null without the right to read storage: nothing is found.
        val subFile = file.listFiles() ?: return pathList
        for (i in subFile.indices) {
            if (!subFile[i].isDirectory) {
                val filename = subFile[i].name
                var apk: ApkFileBean? = null
                if (filename.trim { it <= ' ' }.lowercase().endsWith(".apk")) {
                    val apkPackageName = getPackageName(subFile[i].absolutePath)
                    if (apkPackageName != null) {
                        apk = ApkFileBean(subFile[i].name, subFile[i].absolutePath, apkPackageName)
                    }
                    if (apk != null) {
                        pathList.add(apk)
                    }

                }
            }
        }
        return pathList
    }

    /**
     * getPackageArchiveInfo reads the archive's manifest without installing it. The method returns
     * null for a null path or when the file cannot be parsed as a package.
     */
    fun getPackageName(filePath: String?): String? {
        if (filePath == null) {
            Log.e(tag, "call method getPackageName, filePath is null, return null.")
            return null
        }

        val pm: PackageManager = context.packageManager
        val info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES)
        var packageName: String?
        if (info != null) {
            val appInfo = info.applicationInfo
            packageName = appInfo.packageName  //得到安装包名称
            Log.d(tag, "call method getPackageName, packageName = $packageName")
            return packageName
        }
        return null
    }

    /**
     * The method does nothing if the file is missing or if no activity can handle the intent.
     */
    fun startInstallN(context: Context, path: String?) {
        val apkfile = File(path)
        if (!apkfile.exists()) {
            return
        }

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // Assigning flags replaces any that were set before; addFlags then ORs in NEW_TASK, so
        // both flags end up set. The read grant lets the installer open the content URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // From API 24 the file is exposed through a FileProvider content URI. A provider with this
        // authority must be declared in the manifest, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= 24) { //Android 7.0及以上使用FileProvider
            val contentUri = FileProvider.getUriForFile(
                context, "com.telderix.jdcjcgwzniu.fileprovider", apkfile
            )
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            // From API 26 the user must allow this app to install packages. If that is not yet
            // allowed, a permission request is made, which requires context to be an Activity. The
            // install intent below is still sent in the same call.
            if (Build.VERSION.SDK_INT >= 26) {
                val hasInstallPermission: Boolean =
                    context.packageManager.canRequestPackageInstalls()
                if (!hasInstallPermission) {
                    ActivityCompat.requestPermissions(
                        context as Activity, arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES), 6666
                    )
                }
            }
        } else {
            intent.setDataAndType(
                Uri.parse("file://$apkfile"), "application/vnd.android.package-archive"
            )
        }
        // Starting the activity only when some activity resolves the intent avoids an
        // ActivityNotFoundException.
        if (context.packageManager.queryIntentActivities(intent, 0).size > 0) {
            context.startActivity(intent)
        }
    }

    //删除文件
    fun deleteFolderFile(filePath: String?) {
        // Deletion is depth-first: children are removed before their directory, and a directory is
        // deleted only once it is empty, so it stays if any child could not be removed. A null or
        // empty path does nothing. Exceptions, such as the one thrown when listFiles returns null
        // on an unreadable directory, are swallowed.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                val file = File(filePath)
                if (file.isDirectory) {
                    // 处理目录
                    val files = file.listFiles()!!
                    for (child in files) {
                        deleteFolderFile(child.absolutePath)
                    }
                }
                if (!file.isDirectory) {
                    // 如果是文件，删除
                    file.delete()
                } else { // 目录
                    if (file.listFiles()!!.isEmpty()) { // 目录下没有文件或者目录，删除
                        file.delete()
                    }
                }
            } catch (_: Exception) {
            }
        }
    }
}
