package unnamed;

/**
 * The name the main page uses for {@link NetConstants}.
 */
public class JsConstants extends NetConstants {
}
