package b.h.a.a.c;

/**
 * The server reply with the same fields as {@link c_2}.
 */
public class c extends c_2 {
}
