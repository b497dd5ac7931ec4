package com.ralmenex.xgs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FileComparatorTest {
	static FileInfo file(String name, long lastModified) {
		FileInfo f = new FileInfo();
		f.name = name;
		f.lastModified = lastModified;
		return f;
	}

	@Test
	public void newestFirstAndEqualTimesTie() {
		FileInfo a = file("a", 20), b = file("b", 20);
		List<FileInfo> files = new ArrayList<>(List.of(file("old", 10), a, file("new", 30), b));
		Collections.sort(files, new FileComparator());
		String[] names = new String[4];
		for (int i = 0; i < 4; i++) {
			names[i] = files.get(i).name;
		}
		assertArrayEquals(new String[] {"new", "a", "b", "old"}, names);
		assertEquals(0, new FileComparator().compare(a, b));
		assertEquals(0, new FileComparator().compare(b, a));
	}
}
