/*
 * Holds one folder's name and the image paths found in it, in insertion order. Equality compares
 * only the folder name, which lets a list lookup find an existing group by name.
 */
package com.neusoft.ruidao.makecourse.imageloader;

import java.util.ArrayList;

public class ImageGroup {
    private String dirName = "";
    private ArrayList imagePaths = new ArrayList();
 
	public String getDirName() {
		return dirName;
	}
	public void setDirName(String dirName) {
		this.dirName = dirName;
	}
	
	public String getFirstImagePath() {
		// A folder with no paths yields an empty string as its cover path.
		return imagePaths.size() > 0 ? (String)imagePaths.get(0) : "";
	}
	public void addImagePath(String imagePath) {
		if(imagePaths == null) {
			imagePaths = new ArrayList();
		}
		
		imagePaths.add(imagePath);
	}
	
	public int getImageCount() {
		return imagePaths.size();
	}
	
	public ArrayList getImagePaths() {
		return imagePaths;
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ImageGroup)) {
			return false;
		} 
		
		return dirName.equals(((ImageGroup)o).dirName);
	}
	
	@Override
	public String toString() {
		return "ImageGroup [" + 
		       "firstImgPath=" + getFirstImagePath() + 
		       ", dirName=" + dirName + 
		       ", imageCount=" + getImageCount() + 
		       "]";
	}
}
