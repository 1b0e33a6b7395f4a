// Stand-in for the Fabric "dependencies" object that AnswersFilesManagerProvider passes to z.
package e.a.a.a.n.b;

public class v {
}
