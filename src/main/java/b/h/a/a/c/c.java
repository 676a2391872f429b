package b.h.a.a.c;

/**
 * The server reply under its second mangled name; the same fields as {@link c_2}.
 */
public class c extends c_2 {
}
