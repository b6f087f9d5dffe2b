// Stands in for the Umeng share SDK (com.umeng.socialize.media.UMImage): an image to share, from a drawable id, a URL or a Bitmap.
package com.umeng.socialize.media

import android.content.Context

class UMImage(context: Context, val source: Any)
