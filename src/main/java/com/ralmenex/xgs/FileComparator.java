/*
 * Lets a sort put FileInfo records with larger lastModified values first, comparing the long
 * fields directly instead of subtracting them.
 */
package com.ralmenex.xgs;

import java.util.Comparator;

//比较器类，按修改时间从新到旧排序
public class FileComparator implements Comparator<FileInfo>{
	/**
	 * Newest first. Equal times return 0.
	 */
	public int compare(FileInfo file1, FileInfo file2){
		if(file1.lastModified >file2.lastModified)
			return -1;
		else if(file1.lastModified == file2.lastModified)
			return 0;
		else
			return 1;
		
	}
}
