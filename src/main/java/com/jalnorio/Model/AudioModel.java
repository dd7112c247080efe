package com.jalnorio.Model;

import java.util.List;
import java.util.Map;

/**
 * Gson form of the audio catalogue's albums/browse reply. Tracks are kept as JSON maps, so writing
 * the model back out keeps every track field the reply carried.
 */
public class AudioModel {
	private String album_id;
	private String album_title;
	private int total_page;
	private int total_count;
	private int current_page;
	private List<Map<String, Object>> tracks;

	public List<Map<String, Object>> getTracks() {
		return tracks;
	}
}
