/*
 * Carries a server reply's error flag and message; only getters are public, so the fields are
 * filled from outside the class, e.g. when the reply is deserialised.
 */
package app.tellaria.ok.models;

/**
 * The server's answer to login, upload and updateScore: {"error":...,"message":"..."}.
 */
public class CustomResponse {

    boolean error;
    String message;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
