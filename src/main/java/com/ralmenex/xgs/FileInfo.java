/*
 * Mutable record of a name, path, size and lastModified, all public.
 */
package com.ralmenex.xgs;

public class FileInfo {
   public String name;
   public String path;
   public long  size;
   public long lastModified;
}
