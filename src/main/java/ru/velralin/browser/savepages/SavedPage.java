/*
 * Plain record of one saved page: its original url, its title and the path of its archive file.
 */
package ru.velralin.browser.savepages;

public final class SavedPage {
    
    public String url;
    
    public String title;
    
    public String path;
    
    public SavedPage() {
        this(null, null, null);
    }
    
    public SavedPage(String url, String title, String path) {
        this.url = url;
        this.title = title;
        this.path = path;
    }
    
}
