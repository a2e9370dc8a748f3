// Stand-in for the Umeng share SDK: the platforms of the share panel, added by the handlers and removed through the service's config.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SocializeConfig {
	private static final SocializeConfig INSTANCE = new SocializeConfig();
	private final Set<SHARE_MEDIA> added = new LinkedHashSet<SHARE_MEDIA>();
	private final Set<SHARE_MEDIA> removed = new LinkedHashSet<SHARE_MEDIA>();

	public static SocializeConfig getSocializeConfig() {
		return INSTANCE;
	}

	public void addPlatform(SHARE_MEDIA media) {
		added.add(media);
	}

	public void removePlatform(SHARE_MEDIA... medias) {
		removed.addAll(Arrays.asList(medias));
	}

	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> list = new ArrayList<SHARE_MEDIA>(added);
		list.removeAll(removed);
		return list;
	}
}
