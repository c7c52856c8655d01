// Stand-in for the subtitle library's image pool: an empty placeholder, as the stand-in reads no image subtitles.
package com.branovex.sdk.base.subtitles;

public class ImagePool {
}
