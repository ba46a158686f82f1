/*
 * Reads SRT subtitle files into blocks, each holding a start time, an end time and joined text.
 * Each public reader calls readBlocks again, so every call rereads the file. The blocks are then
 * shaped for the caller: plain lines, entities with roles, entities without roles, or editor rows
 * whose times are formatted back into text. splitRole separates a role from its line, split cuts
 * long entities into timed pieces, and isCodeUTF8 checks a file's encoding without parsing it.
 */
package com.renlevia.dubbingshow.util;

import com.renlevia.dubbingshow.entity.SRTEditorEntity;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.entity.SRTSubtitleEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SRT 字幕解析。每条字幕为：序号、"00:00:01,000 --> 00:00:03,500"、台词（可多行），空行分隔。
 * 多角色字幕的台词写成 "角色：台词"（全角或半角冒号）。时间单位为毫秒。
 */
public class SRTUtil {

	/**
	 * Groups 1 to 4 are the start hours, minutes, seconds and fraction, and groups 5 to 8 are the
	 * same for the end. Either a comma or a dot is accepted before the fraction.
	 */
	private static final Pattern TIME = Pattern.compile(
			"(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

	/**
	 * 一条字幕：开始、结束时间和台词原文
	 */
	private static class Block {
		int start;
		int end;
		String text;
	}

	/**
	 * Groups g to g+3 are hours, minutes, seconds and milliseconds. For "00:01:02,500" the result
	 * is ((0*60+1)*60+2)*1000+500 = 62500.
	 */
	private static int millis(Matcher m, int g) {
		return ((Integer.parseInt(m.group(g)) * 60 + Integer.parseInt(m.group(g + 1))) * 60
				+ Integer.parseInt(m.group(g + 2))) * 1000 + Integer.parseInt(m.group(g + 3));
	}

	private static List<Block> readBlocks(File file) {
		List<Block> blocks = new ArrayList<Block>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			Block block = null;
			while ((line = reader.readLine()) != null) {
				// The byte-order mark is removed so that a time line or text at the very start of
				// the file still matches.
				line = line.replace("\uFEFF", "").trim();
				Matcher m = TIME.matcher(line);
				// find is used rather than matches, so a time line with other text around it still
				// opens a block.
				if (m.find()) {
					block = new Block();
					block.start = millis(m, 1);
					block.end = millis(m, 5);
					block.text = "";
					blocks.add(block);
				} else if (line.length() == 0) {
					// A blank line closes the block. Lines after it, such as the next index
					// number, are ignored until the next time line.
					block = null;
				} else if (block != null) {
					// The lines of one block are joined with a single space, so "Hi" and "there"
					// become "Hi there".
					block.text = block.text.length() == 0 ? line : block.text + " " + line;
				}
			}
		} catch (IOException e) {
			// On a read error, the blocks parsed so far are still returned.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return blocks;
	}

	/**
	 * "角色》台词"（应用自己写的字幕）或 "角色：台词" 拆成 {角色, 台词}；没有分隔符时角色为空
	 */
	private static String[] splitRole(String text) {
		// The first 》 takes precedence over any colon, then a full-width colon, then an ASCII
		// colon. Only the first occurrence splits, so "A：x：y" gives {"A", "x：y"}.
		int i = text.indexOf('》');
		if (i < 0) {
			i = text.indexOf('：');
		}
		if (i < 0) {
			i = text.indexOf(':');
		}
		if (i < 0) {
			return new String[] { "", text };
		}
		return new String[] { text.substring(0, i).trim(), text.substring(i + 1).trim() };
	}

	private static SRTEntity entity(int start, int end, String content, String role) {
		SRTEntity e = new SRTEntity();
		e.setStarttime(start);
		e.setEndtime(end);
		e.setContent(content);
		e.setRole(role);
		return e;
	}

	private static String formatTime(int ms) {
		// The inverse of millis: 62500 becomes "00:01:02,500". Hours are not wrapped, so 100 hours
		// prints as 100.
		return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
	}

	/**
	 * 只取台词（去掉角色），用于列表显示
	 */
	public static List<String> processSrtFile(File file) {
		List<String> list = new ArrayList<String>();
		for (Block b : readBlocks(file)) {
			list.add(splitRole(b.text)[1]);
		}
		return list;
	}

	/**
	 * 带角色的字幕
	 */
	public static List<SRTEntity> processSrtFilemore(File file) {
		List<SRTEntity> list = new ArrayList<SRTEntity>();
		for (Block b : readBlocks(file)) {
			String[] rc = splitRole(b.text);
			list.add(entity(b.start, b.end, rc[1], rc[0]));
		}
		return list;
	}

	/**
	 * 时间文件：只有时间和台词，不分角色
	 */
	public static List<SRTEntity> processTimeFile(File file) {
		List<SRTEntity> list = new ArrayList<SRTEntity>();
		for (Block b : readBlocks(file)) {
			list.add(entity(b.start, b.end, b.text, ""));
		}
		return list;
	}

	/**
	 * 编辑用：时间保留原来的文字格式
	 */
	public static List<SRTEditorEntity> processSrtFileForEdit(File file) {
		List<SRTEditorEntity> list = new ArrayList<SRTEditorEntity>();
		for (Block b : readBlocks(file)) {
			String[] rc = splitRole(b.text);
			SRTEditorEntity e = new SRTEditorEntity();
			e.setStarttime(formatTime(b.start));
			e.setEndtime(formatTime(b.end));
			e.setRole(rc[0]);
			e.setContent(rc[1]);
			e.setEditted(false);
			list.add(e);
		}
		return list;
	}

	/**
	 * 字幕控件显示用的列表
	 */
	public static List<SRTSubtitleEntity> processToSubtitleList(List<SRTEntity> srtEntityList) {
		List<SRTSubtitleEntity> list = new ArrayList<SRTSubtitleEntity>();
		if (srtEntityList == null) {
			return list;
		}
		for (SRTEntity s : srtEntityList) {
			SRTSubtitleEntity e = new SRTSubtitleEntity();
			e.setStarttime(s.getStarttime());
			e.setEndtime(s.getEndtime());
			e.setContent(s.getContent());
			e.setRole(s.getRole());
			list.add(e);
		}
		return list;
	}

	/**
	 * 只保留角色为 role 的字幕
	 */
	public static List<SRTEntity> filterSNList(List<SRTEntity> srtEntityList, String role) {
		List<SRTEntity> list = new ArrayList<SRTEntity>();
		if (srtEntityList == null) {
			return list;
		}
		for (SRTEntity s : srtEntityList) {
			// A null role matches nothing and gives an empty list. Roles are compared exactly, so
			// the empty role matches only lines that had no separator.
			if (role != null && role.equals(s.getRole())) {
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * 播放器一行最多显示 20 个字；长台词按字数拆成几条，时间按字数分配
	 */
	public static void handleSRT(List<SRTEntity> list, SRTEntity srtEntity) {
		split(list, srtEntity, 20);
	}

	/**
	 * 同 handleSRT，一行 15 个字
	 */
	public static void handleSRT15(List<SRTEntity> list, SRTEntity srtEntity) {
		split(list, srtEntity, 15);
	}

	/**
	 * Results are added to list rather than returned. Content of at most max characters is added
	 * as the same object, not a copy.
	 */
	private static void split(List<SRTEntity> list, SRTEntity s, int max) {
		String content = s.getContent() == null ? "" : s.getContent();
		int len = content.length();
		if (len <= max) {
			list.add(s);
			return;
		}
		int duration = s.getEndtime() - s.getStarttime();
		// Time is shared out in proportion to characters. For content of 45 characters, max 20,
		// running from 1000 to 10000: the pieces are 1000 to 5000, 5000 to 9000 and 9000 to 10000,
		// holding 20, 20 and 5 characters. Integer division rounds each boundary down, and
		// neighbouring pieces share a boundary.
		for (int i = 0; i < len; i += max) {
			int j = Math.min(len, i + max);
			list.add(entity(s.getStarttime() + duration * i / len, s.getStarttime() + duration * j / len,
					content.substring(i, j), s.getRole()));
		}
	}

	/**
	 * 字幕里出现的角色（按出现顺序）；有台词超过 30 个字时返回 null
	 */
	public static List<String> parseSRTRole(File file) {
		LinkedHashSet<String> roles = new LinkedHashSet<String>();
		// LinkedHashSet keeps first-appearance order and drops repeats. Lines without a separator
		// add the empty role.
		for (Block b : readBlocks(file)) {
			String[] rc = splitRole(b.text);
			if (rc[1].length() > 30) {
				// This returns on the first line whose text, after the role is removed, exceeds 30
				// characters; any roles collected before it are discarded.
				return null;
			}
			roles.add(rc[0]);
		}
		return new ArrayList<String>(roles);
	}

	/**
	 * 至少有一条带时间的字幕
	 */
	public static boolean isSrtFile(File file) {
		// Parses the whole file and is true when at least one time line matched, even if every
		// text is empty.
		return !readBlocks(file).isEmpty();
	}

	/**
	 * 文件内容是否为合法的 UTF-8
	 */
	public static boolean isCodeUTF8(File file) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file length. The loop repeats read because one call may
			// return fewer bytes, and off records how many actually arrived.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			// REPORT makes the decoder throw on malformed or unmappable bytes instead of
			// substituting them. An empty file decodes without error and counts as UTF-8.
			Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data, 0, off));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		} catch (IOException e) {
			// A read failure also returns false, the same as invalid bytes.
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
