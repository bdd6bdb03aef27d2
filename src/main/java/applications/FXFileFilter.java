package applications;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

/*
 * Accepts files with any of the given extensions, except files beginning with ~
 */
public class FXFileFilter implements FileFilter{
	List<String> types;
	
	public FXFileFilter(List<String> types){
		this.types = types;
	}

	@Override
	public boolean accept(File f) {
		for(String type: types){
			if (f.getName().endsWith(type) && !f.getName().startsWith("~")) return true;
		}
		return false;
	}
}
