/*
 * Plain holder for one file of a sticker pack and its details.
 */
package com.soldelio.keyboard.expression.sticker.model;

import java.io.File;

public class StickFileModel {
    public File file;
    public String name;
    public String path;
    public boolean isDirectory;
}
