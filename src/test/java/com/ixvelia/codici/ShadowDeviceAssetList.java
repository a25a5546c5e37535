package com.ixvelia.codici;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Host correction, not app code: Robolectric's AssetManager.list answers a folder with the paths of
 * every file below it ("costituzione/index"); a device answers with the names of its entries
 * ("costituzione"). This shadow keeps each name up to its first '/', once.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowDeviceAssetList extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		// A folder that does not exist gives null, and null is returned unchanged.
		String[] files = ShadowArscAssetManager10.nativeList(ptr, path);
		if (files == null) {
			return null;
		}
		// Keeps the host's order and drops repeats: "costituzione/index" and
		// "costituzione/titolo_i/13" both become "costituzione".
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (String file : files) {
			names.add(file.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
