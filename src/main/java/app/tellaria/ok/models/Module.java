/*
 * Holds one quiz question: its text, three other choices, the correct answer, an optional image
 * URL and an int id. Gson fills it from the getModules response, and Loading reads it to fill the
 * quiz screen.
 */
package app.tellaria.ok.models;

public class Module
{

    // fields
    int _id;
    /**
     * An empty question marks an image question, and Loading then shows _imgUrl instead of text.
     */
    String _question;
    String _choice1;
    String _choice2;
    String _choice3;
    String _answer;
    /**
     * Stays null unless the seven-argument constructor or set_imgUrl sets it.
     */
    String _imgUrl;

    // constructors
    public Module() {

    }

    /**
     * Suits text questions, since Loading loads _imgUrl only when the question is empty.
     */
    public Module(int id, String question,String choice1,String choice2,String choice3, String answer)
    {
        this._id = id;
        this._question = question;
        this._choice1 = choice1;
        this._choice2 = choice2;
        this._choice3 = choice3;
        this._answer = answer;
    }

    /**
     * Use this form for image questions, pairing an empty question with the image URL that Loading
     * then displays.
     */
    public Module(int id, String question,String choice1,String choice2,String choice3, String answer,String imgUrl)
    {
        this._id = id;
        this._question = question;
        this._choice1 = choice1;
        this._choice2 = choice2;
        this._choice3 = choice3;
        this._answer = answer;
        this._imgUrl = imgUrl;
    }

    //setter_getter for image
    public String get_imgUrl() {
        return _imgUrl;
    }

    public void set_imgUrl(String _imgUrl) {
        this._imgUrl = _imgUrl;
    }

    // getting ID
    public int get_id()
    {
        return this._id;
    }

    // setting id
    public void set_id(int id)
    {
        this._id = id;
    }

    // getting question
    public String get_question()
    {
        return this._question;
    }

    // setting question
    public void set_question(String question)
    {
        this._question = question;
    }

    // getting choice1
    public String get_choice1()
    {
        return this._choice1;
    }

    // setting choice1
    public void set_choice1(String Choice1)
    {
        this._choice1 = Choice1;
    }

    // getting choice2
    public String get_choice2()
    {
        return this._choice2;
    }

    // setting choice2
    public void set_choice2(String Choice2)
    {
        this._choice2 = Choice2;
    }

    // getting choice3
    public String get_choice3()
    {
        return this._choice3;
    }

    // setting choice3
    public void set_choice3(String Choice3)
    {
        this._choice3 = Choice3;
    }

    // getting answer
    public String get_answer()
    {
        return this._answer;
    }

    // setting answer
    public void set_answer(String answer)
    {
        this._answer = answer;
    }

}
