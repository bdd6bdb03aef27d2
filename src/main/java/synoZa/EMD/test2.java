/*
 * Runs one EMD calculation on a four-bin example with a symmetric cost matrix and prints the
 * distance.
 */
package synoZa.EMD;

public class test2 {
    public static void main(String[] args) throws Exception {
        EMD emd = new EMD(new RusselInitializer(), 0);
        float[][] costmatrix = {{0, 1, 1, 1},{1, 0, 1, 1}, {1, 1, 0, 0.5f},{1, 1, 0.5f, 0}};
        Signatures sig = new Signatures(costmatrix);
        // pWeights sums to 9+10+10+35 = 64, equal to qWeights' 8+56 = 64, one weight per
        // cost-matrix row.
        int[] pWeights = {9, 10, 10, 35};
        int[] altWeights = new int[4];
        altWeights[0] = 24; altWeights[2] = 40;
        int[] qWeights = new int[4];
        qWeights[1] = 8; qWeights[3] = 56;
        sig.setQWeights(qWeights);
        sig.setPWeights(pWeights);
        double d = emd.calculate(sig, (byte) 1);
        System.out.println(d);
    }
}
