// Stands in for the VideoMerge helper (com.mp4praser), which no registry serves; it joins MP4 files with isoparser.
package com.mp4praser;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Joins MP4 files one after another into dir/name: their video tracks into one track, their audio into another. */
public class VideoMerge {
	private String outDir;
	private String outName;
	private List<String> inputs = new ArrayList<String>();

	public void init(String dir, String name, List<String> videoPaths) {
		outDir = dir;
		outName = name;
		inputs = new ArrayList<String>(videoPaths);
	}

	public File getOutFile() {
		return new File(outDir, outName);
	}

	public void merge() throws IOException {
		if (inputs.isEmpty()) {
			throw new IOException("no video to merge");
		}
		Map<String, List<Track>> byHandler = new LinkedHashMap<String, List<Track>>();
		for (String path : inputs) {
			Movie movie = MovieCreator.build(path);
			for (Track t : movie.getTracks()) {
				List<Track> list = byHandler.get(t.getHandler());
				if (list == null) {
					list = new ArrayList<Track>();
					byHandler.put(t.getHandler(), list);
				}
				list.add(t);
			}
		}
		Movie result = new Movie();
		for (List<Track> tracks : byHandler.values()) {
			if (tracks.size() == 1) {
				result.addTrack(tracks.get(0));
			} else {
				result.addTrack(new AppendTrack(tracks.toArray(new Track[tracks.size()])));
			}
		}
		Container out = new DefaultMp4Builder().build(result);
		File file = getOutFile();
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			FileChannel fc = fos.getChannel();
			out.writeContainer(fc);
		} finally {
			fos.close();
		}
	}
}
