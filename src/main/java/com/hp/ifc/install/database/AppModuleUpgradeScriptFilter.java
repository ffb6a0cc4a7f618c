package com.hp.ifc.install.database;

import java.io.File;
import java.io.FileFilter;

/**
 * This filter gives easy access to all module upgrade scripts in a given
 * folder
 */
public class AppModuleUpgradeScriptFilter implements FileFilter {
    public boolean accept(File file) {
        // Matching ignores case, and "to" must appear somewhere after the start of the name. The
        // version number is not checked here.
        String filename = file.getName().toLowerCase();

        if (filename.startsWith("janus")) {
            if (filename.indexOf("to") > 0) {
                if (filename.endsWith(".dsd") || filename.endsWith(".rsd"))
                    return true;
            }
        }
        return false;
    }
}
