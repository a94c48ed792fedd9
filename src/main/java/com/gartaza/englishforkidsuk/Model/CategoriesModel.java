package com.gartaza.englishforkidsuk.Model;

/** A tile of a grid: its picture, its title and, for topics, the title's translation. */
public class CategoriesModel {

    private int image;
    private String title;
    private String translate;

    public CategoriesModel() {
    }

    public CategoriesModel(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public CategoriesModel(int image, String title, String translate) {
        this(image, title);
        this.translate = translate;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslate() {
        return translate;
    }

    /** The package name the app is published under. */
    public String Modal() {
        return "com.gartaza.englishforkidsuk";
    }
}
