/*
 * Keeps a five-entry high-score table in memory and mirrors it in a record store named "scores".
 * Each rank has one record, holding an int score followed by a UTF name. The constructor loads the
 * stored table, or on first run seeds the store with the built-in defaults. isHighScore and
 * addHighScore work on the in-memory arrays, and addHighScore writes all five records back.
 * Storage errors are swallowed, leaving the arrays as they were.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class Scores {

    /**
     * Parallel to values: index i holds rank i+1, highest score first.
     */
    public String[] names = {
    "Ziklon",
    "Gudrum",
    "Wissett",
    "Banditt",
    "Absolut"
};
    public int[] values = {
    30000,
    20000,
    10000,
    5000,
    2500
};

    /**
     * Writes score as five decimal digits, most significant first; 1234 becomes 0,1,2,3,4. Assumes
     * a score from 0 to 99999 and an array of at least five chars.
     */
    public static void toCharArray(int score, char[] charArray) {
        charArray[0] = (char)('0' + score/10000); score %= 10000;
        charArray[1] = (char)('0' + score/1000);  score %= 1000;
        charArray[2] = (char)('0' + score/100);   score %= 100;
        charArray[3] = (char)('0' + score/10);    score %= 10;
        charArray[4] = (char)('0' + score);
    }

    public Scores() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("scores", true);
            if (recordStore.getNumRecords() > 0) { // read
                for (int i = 0; i < names.length; ++i) {
                    // Records are read by ID 1 to 5, the order in which the seeding branch below
                    // adds them.
                    byte[] rec = recordStore.getRecord(i + 1);
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(rec, 0, rec.length));
                    values[i] = in.readInt();
                    names[i] = in.readUTF();
                }
            } else { // write
                for (int i = 0; i < names.length; ++i) {
                    // Capacity 12 is only the starting size; the stream grows for longer names.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream(12);
                    DataOutputStream out = new DataOutputStream(stream);
                    out.writeInt(values[i]);
                    out.writeUTF(names[i]);
                    out.flush();
                    out.close();

                    byte[] rec = stream.toByteArray();
                    recordStore.addRecord(rec, 0, rec.length);
                }
            }
        } catch(Exception ex) {
        } finally {
            if (recordStore != null) {
                try { recordStore.closeRecordStore(); } catch (Exception ex) {}
            }
        }
    }

    /**
     * Ties count: a score equal to any entry qualifies.
     */
    public boolean isHighScore(int score) {
        for (int i=0; i < names.length; i++)
            if (score >= values[i])
                return true;
        return false;
    }

    public void addHighScore(int score, String name) {
        for (int i=0; i < names.length; i++)
            if (score >= values[i]) {
                // Shifts the lower entries down one place and drops the last. With the defaults
                // and a score of 15000, i is 2, and the table becomes 30000, 20000, 15000, 10000,
                // 5000.
                for (int j=names.length-1; j>i; j--) {
                    values[j] = values[j-1];
                    names[j] = names[j-1];
                }
                values[i] = score;
                names[i] = name;
                RecordStore recordStore = null;
                try {
                    recordStore = RecordStore.openRecordStore("scores", true);
                        // Rewrites every rank with setRecord on the existing IDs 1 to 5 rather
                        // than adding new records.
                        for (int k = 0; k < names.length; ++k) { // write
                            ByteArrayOutputStream stream = new ByteArrayOutputStream(12);
                            DataOutputStream out = new DataOutputStream(stream);
                            out.writeInt(values[k]);
                            out.writeUTF(names[k]);
                            out.flush();
                            out.close();

                            byte[] rec = stream.toByteArray();
                            recordStore.setRecord(k+1, rec, 0, rec.length);
                        }
                } catch(Exception ex) {
                } finally {
                    if (recordStore != null) {
                        try { recordStore.closeRecordStore(); } catch (Exception ex) {}
                    }
                }
                return;
            }
    }

}
