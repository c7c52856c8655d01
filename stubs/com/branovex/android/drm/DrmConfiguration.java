// Player SDK stand-in, written from the plugin's calls: a plain DRM configuration.
package com.branovex.android.drm;

public class DrmConfiguration {
}
