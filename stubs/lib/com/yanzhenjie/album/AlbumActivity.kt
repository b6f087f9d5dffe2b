// Stands in for Album 2.1's picking screen (com.yanzhenjie.album): opens the platform's image picker, copies what comes
// back into the cache (one file per picked image) and hands the files to the pick's onResult.
package com.yanzhenjie.album

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import java.io.File

class AlbumActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, request?.multiple == true), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val choice = request
        request = null
        // A cancelled or failed pick calls nothing here; Album 2.1 calls the pick's onCancel
        // action instead.
        if (choice != null && resultCode == RESULT_OK && data != null) {
            val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } } ?: listOfNotNull(data.data)
            val files = ArrayList(choice.checkedList)
            for (uri in uris) {
                if (files.size >= choice.selectCount) break
                val mimeType = contentResolver.getType(uri)
                    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
                if (choice.mimeTypeFilter?.filter(mimeType) == true) continue
                val file = copy(uri, mimeType) ?: continue
                if (choice.sizeFilter?.filter(file.length()) == true) continue
                AlbumFile(file.path).let { if (it !in files) files.add(it) }
            }
            choice.result?.onAction(files)
        }
        finish()
    }

    private fun copy(uri: Uri, mimeType: String?): File? = runCatching {
        if (uri.scheme == "file") return File(uri.path!!)
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
        File(File(cacheDir, "album").apply { mkdirs() }, "${uri.toString().hashCode().toUInt()}.$extension").also { file ->
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        }
    }.getOrNull()

    companion object {
        internal var request: Album.ImageChoice? = null
    }
}
