// Stand-in for the Xiaomi push SDK's logger interface, under the name the code uses.
package e.j.a.a.a;

public interface a_2 {
    void a(String content, Throwable t);

    void a(String content);
}
