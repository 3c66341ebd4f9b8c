/*
 * Renders a tarot result into an off-screen view, snapshots it as a bitmap and saves that as a
 * PNG, returning a path string. The single method inflates a layout, fills it from a
 * TarotDetailResp and two optional images, hides several views, then measures and lays it out at
 * screen size before building its drawing cache. On API 29 and above it writes through MediaStore
 * into Pictures/salviaplus as a pending entry and reads back the stored DATA path. Below that it
 * writes into the app's external Downloads files directory and resolves a path through a
 * FileProvider URI.
 */
package app.util

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.sollenix.salviaplus.ui.widget.TarotAnyuLayout
import app.common.DisplayUtils
import storage.MediaStoreCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object TarotImageSaver {
    @SuppressLint("SetTextI18n")
    @JvmStatic
    fun saveTarotImage(baseActivity: AppCompatActivity, bitmap: Bitmap?, tarotDetailResp: TarotDetailResp, bitmap2: Drawable?):String? {
        val inflate = baseActivity.layoutInflater.inflate(R.layout.crystal_ball_layout, null)
        inflate.findViewById<View>(R.id.tarot_error).visibility = View.GONE
        val textView = inflate.findViewById<TextView>(R.id.tarot_type)
        val tarotBad = inflate.findViewById<TextView>(R.id.tarotBad)
        val tarotSign = inflate.findViewById<TextView>(R.id.tarotSign)
        val textView4 = inflate.findViewById<TextView>(R.id.tarot_title)
        val iv = inflate.findViewById<ImageView>(R.id.iv)
        // A non-null bitmap is shown directly. Only when it is null does Glide load
        // tarotDetailResp.image into the same view.
        if (bitmap != null) {
            iv.setImageBitmap(bitmap)
        } else {
            Glide.with(baseActivity.applicationContext).load(tarotDetailResp.image).into(iv)
        }
        val direction = inflate.findViewById<TextView>(R.id.direction)
        direction.text = tarotDetailResp.positionName
        textView4.text = tarotDetailResp.name
        // Joins name and positionName with a slash. For example, "The Sun" and "Upright" give "The
        // Sun/Upright".
        tarotSign.text = tarotDetailResp.name + "/" + tarotDetailResp.positionName
        val number = inflate.findViewById<TextView>(R.id.number)
        number.text = tarotDetailResp.lunarDate
        val type = inflate.findViewById<TextView>(R.id.type)
        type.text = tarotDetailResp.sign
        val month = inflate.findViewById<TextView>(R.id.month)
        month.text = tarotDetailResp.month
        val year = inflate.findViewById<TextView>(R.id.year)
        year.text = tarotDetailResp.year
        val day = inflate.findViewById<TextView>(R.id.day)
        day.text = tarotDetailResp.day
        val tarotContent = inflate.findViewById<TarotAnyuLayout>(R.id.tarot_argot)
        tarotContent.setContent(tarotDetailResp.argot)
        textView.text = tarotDetailResp.good
        tarotBad.text = tarotDetailResp.bad
        // Views set to GONE are not drawn, so the error, share and jump views do not appear in the
        // snapshot.
        inflate.findViewById<View>(R.id.shareTelegram).visibility = View.GONE
        inflate.findViewById<ImageView>(R.id.bg).setImageDrawable(bitmap2)
        inflate.findViewById<View>(R.id.jump).visibility = View.GONE
        // The view is never attached to a window, so the measure and layout calls below are what
        // give it a size before buildDrawingCache.
        inflate.isDrawingCacheEnabled = true
        // 获取实际显示宽度
        val WIDTH = DisplayUtils.getScreenWidth(baseActivity)
        // 获取实际显示高度
        val HEIGHT = DisplayUtils.getScreenHeight(baseActivity)
        //测量大小
        val measuredWidth: Int =
            View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY)
        val measuredHeight: Int =
            View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY)
        // EXACTLY specs pass the screen size to the root view. A 1080×2340 screen gives 1080×2340
        // specs, whatever the layout's own dimensions.
        inflate.measure(measuredWidth, measuredHeight)
        //布局大小
        inflate.layout(0, 0, inflate.measuredWidth, inflate.measuredHeight)
        inflate.buildDrawingCache()
        // A zero-size layout produces no cache bitmap, and that case returns an empty string
        // rather than null.
        if (inflate.drawingCache == null) return ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及更高版本（推荐使用 MediaStore）
            val bitmap = inflate.drawingCache!!
            val timestamp = System.currentTimeMillis()
            // Uses the default locale and gives file names of the form
            // salviaplus_yyyyMMdd-HHmmss.png. It shares one timestamp with the date columns below.
            val sdf11 = SimpleDateFormat("yyyyMMdd-HHmmss")
            val time11 = sdf11.format(Date(timestamp))
            val fileName2 = String.format("salviaplus_%s.png", time11)
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "salviaplus")
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName2)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")

                // 一次性计算并设置所有时间字段
                val epochSeconds = timestamp / 1000
                // Both values are in seconds despite the name epochDays. For a timestamp of
                // 10,000,000 ms, epochSeconds is 10,000 and epochDays is 96,400. The pending flag
                // and expiry stay set until the success path clears them.
                val epochDays = (timestamp + 24 * 60 * 60 * 1000) / 1000 // 24小时后的秒数

                put(MediaStore.Images.Media.DATE_ADDED, epochSeconds)
                put(MediaStore.Images.Media.DATE_MODIFIED, epochSeconds)
                put(MediaStore.Images.Media.DATE_EXPIRES, epochDays)
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val resolver = MyApplication.getInstance().applicationContext.contentResolver
            // A null from insert throws here, outside the try below, so it is not turned into a
            // null return.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!

            try {
                val outputStream = resolver.openOutputStream(uri)!!

                outputStream.use {
                    // A false result from compress is turned into an IOException, so it takes the
                    // same catch path as a stream failure.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                        throw IOException("Failed to compress")
                    }
                }

                // 清除 pending 状态，正式保存图片
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                values.putNull(MediaStore.Images.Media.DATE_EXPIRES)
                resolver.update(uri, values, null, null)

            } catch (e: IOException) {
                // The cleanup helper is called only on API 30 and above. On API 29 the inserted
                // row is left as it is, and null is returned either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    MediaStoreCompat.cleanUpFailedInsert(resolver, uri)
                }
                return null
            }

            var cursor: Cursor? = null
            try {
                // This query runs only after a successful write. Any exception, including an empty
                // cursor at getString, returns null.
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                // The DATA column of the inserted row holds the path this branch returns.
                cursor = MyApplication.getInstance().contentResolver.query(uri, proj, null, null, null)
                val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                return cursor.getString(column_index)
            } catch (e: Exception) {
                return null
            } finally {
                cursor?.close()
            }

        } else {
            // scanFile takes an array, so the single path is stored here after the file is written
            // and closed.
            val paths = arrayOfNulls<String>(1)
            //保存的名称
            val instance = MyApplication.getInstance()
            // Uses raw epoch milliseconds, giving names like salviaplus_10000000.png, unlike the
            // formatted time on the newer branch.
            val fileName2 = "salviaplus_" + System.currentTimeMillis() + ".png"
            val file = File(instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName2)
            val fileOutputStream = FileOutputStream(file)
            inflate.drawingCache!!.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
            paths[0] = file.absolutePath
            MediaScannerConnection.scanFile(instance, paths, null, null)
            // The authority is packageName + ".fileProvider". getUriForFile throws if no matching
            // provider and path are declared for this app.
            val contentUri = FileProvider.getUriForFile(instance, instance.packageName + ".fileProvider", file)
            var filePath: String? = null
            // Turns the URI back into a path. With no scheme or the file scheme, the URI path is
            // used directly. With the content scheme, the DATA column is queried and kept only if
            // a row and the column exist.
            if (contentUri != null) {
                val scheme = contentUri.scheme
                if (scheme == null) {
                    filePath = contentUri.path
                } else if (ContentResolver.SCHEME_FILE == scheme) {
                    filePath = contentUri.path
                } else if (ContentResolver.SCHEME_CONTENT == scheme) {
                    val cursor = MyApplication.getInstance().contentResolver.query(contentUri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                            if (columnIndex > -1) {
                                filePath = cursor.getString(columnIndex)
                            }
                        }
                        cursor.close()
                    }
                }
                if (TextUtils.isEmpty(filePath)) {
                    val uriPath = contentUri.toString()
                    // displayName keeps its leading slash. For example, ".../salviaplus_123.png"
                    // gives "/salviaplus_123.png", which File joins as a child of the parent
                    // directory.
                    val displayName = uriPath.substring(uriPath.lastIndexOf("/"))
                    val externalPublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val file111 = File(externalPublicDir, displayName)
                    // A file of that name in the public Downloads directory wins if it exists.
                    // Otherwise the app-specific Downloads path is returned without checking that
                    // it exists.
                    if (file111.exists()) {
                        filePath = file111.absolutePath
                    } else {
                        val externalFilesDir = instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                        val file2 = File(externalFilesDir, displayName)
                        filePath = file2.absolutePath
                    }
                }
            }
            // filePath stays null only when getUriForFile returns null. Every path through the
            // non-null branch ends with a non-empty value or the fallback above.
            return filePath
        }
    }

}
