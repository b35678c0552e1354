/*
 * Mutable pair of a numeric id and a display name, one per list row; the no-argument constructor
 * leaves id 0 and title null until the setters run.
 */
package app.tellaria.ok.models;

public class Title
{

    // fields
    int id;
    String title;

    // constructors
    public Title() {

    }

    public Title(int id, String title)
    {
        this.id = id;
        this.title = title;
    }

    // getting ID
    public int getId()
    {
        return this.id;
    }

    // setting id
    public void setId(int id)
    {
        this.id = id;
    }

    // getting title
    public String getTitle()
    {
        return this.title;
    }

    // setting title
    public void setTitle(String title)
    {
        this.title = title;
    }

}
