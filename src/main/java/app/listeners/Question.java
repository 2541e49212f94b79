/*
 * Plain data holder for one bank question, with a lookup from an option letter to that option's
 * text.
 */
package app.listeners;

/**
 * One question of the bank: its text, the four options, the letter of the right option, the image
 * file name and the subject. choice holds the letter the student picked and starts empty.
 */
public class Question {
    public String question, answer, optionA, optionB, optionC, optionD, image, subject;
    public String choice = "";

    /**
     * The text of the option with the given letter; any other letter, such as an empty choice,
     * gives an empty string.
     */
    public String getOptionText(String letter) {
        // Letters must match exactly, so a lowercase "a" gives an empty string; a null letter
        // would make the string switch throw.
        switch (letter) {
            case "A":
                return optionA;
            case "B":
                return optionB;
            case "C":
                return optionC;
            case "D":
                return optionD;
            default:
                return "";
        }
    }
}
