/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.dialog.prompt;

public class PromptStub {
}
