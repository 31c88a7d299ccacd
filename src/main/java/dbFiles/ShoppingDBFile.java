package dbFiles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

/**
 * The file opens with a 16-byte header: the record count (long) at offset 0 and the first deleted
 * record's offset (long) at offset 8. Each record then has a 17-byte head (flag byte, data length
 * int, record length int, next-deleted long). Record-length bytes of space follow, and the first
 * data-length bytes of that space hold one serialized object.
 */
public class ShoppingDBFile {
    
    
    /**
     * End marker of the deleted chain, used in the header and in each record's next-deleted field.
     */
    private static final long DEL_LIST_END = -1;
    /**
     * readObject reads any flag byte other than IS_ACTIVE as deleted.
     */
    private static final byte IS_DELETED = 0x00;
    private static final byte IS_ACTIVE = (byte)0xFF;
    private static boolean DEBUG = false ;
    
    // this class needs an interface to notify the client that a record has been
    // moved as the result of a pack operation. It needs to notify if the record
    // is in active used by the client.
    
    private String fileName;
    private RandomAccessFile DBFile;
    private long firstDel ;
    /**
     * The count of this file. Each checkFile call loads it from the header of the file just
     * opened.
     */
    private long recordCount ;
    /**
     * Offset of the flag byte of the last record readObject returned. The caller can seek there to
     * delete or update it.
     */
    private long readPtr ;
    
    public ShoppingDBFile(String name) throws IOException {
        fileName = name;
        DBFile = new RandomAccessFile(name, "rw");
        checkFile();
    }
    public ShoppingDBFile(File file) throws IOException
    {
        fileName = file.getPath();
        DBFile = new RandomAccessFile(file, "rw");
        checkFile();
    }
    /**
     * Needs the file pointer at offset 0, as on a newly opened file. An empty file gets a fresh
     * header (count 0, empty deleted chain), leaving the pointer at 16, the first record.
     */
    private void checkFile() throws IOException {
        if(DBFile.length() == 0) {
            recordCount = 0 ;
            DBFile.writeLong(recordCount);
            firstDel = DEL_LIST_END;
            DBFile.writeLong(firstDel);
        }
        else {
            recordCount = DBFile.readLong();
            firstDel = DBFile.readLong();
        }
    }
    /**
     * Stores obj as a new active record and returns the offset of its flag byte. It reuses the
     * first deleted slot with room for the serialized bytes; otherwise it appends at the end of
     * the file.
     */
    public long writeObject(Object obj) throws IOException {
        if(DEBUG) System.out.println("the value of firstDel before writing object is "+firstDel);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream ostrm = new ObjectOutputStream(bytes);
        ostrm.writeObject(obj);
        ostrm.flush();
        // get the data length
        int datalen = bytes.size();
        // reclen is the record length. We start with the possibility that it
        // is equal to the data length.
        int reclen = datalen;
        if(DEBUG) System.out.println("WO - preliminary reclen based on datalen " + reclen);
        long next ;
        long pos;
        long prev;
        // see if there is anything in the deleted list
        if(firstDel == DEL_LIST_END) {
            // we need to find the end of file - the probability of this happening
            // is very high - if we just received a record to add. If so, the
            // delete list has just been emptied " packed" - so the probability
            // the next write will find an empty list is great.
            pos = DBFile.length();
            // move to the end of the file - ready to write.
            DBFile.seek(pos);
        }
        else {
            // The list is not empty
            // we will start with the first list entry
            prev = DEL_LIST_END;
            // First-fit walk down the deleted chain from its head. prev stays one entry behind so
            // the chosen entry can be unlinked.
            pos = firstDel;
            do {
                // move to this entry
                DBFile.seek(pos);
                // read the delete flag
                byte deleted = DBFile.readByte();
                // throw away the data length.
                DBFile.readInt();
                // check the record length - the amount of space available
                // in the deleted file entry.
                reclen = DBFile.readInt();
                // read the next possible entry in the delete chain.
                next = DBFile.readLong();
                if(DEBUG) System.out.println("WO - the value of next deleted record is " + next);
                if(DEBUG) System.out.println("the value of the new reclen is " + reclen);
                /*
                 * We have read for the current record:
                 *     the deleted file marker,
                 *     the data length
                 *     the record length (space available)
                 *     The next entry in the delete chain
                 *
                 * We will test the deleted flag. If it is not deleted then
                 * we have a corrupt file. If it is deleted, we will test
                 * the length of that record to see if it will fit the current
                 * needs. If not get the next deleted record, if available.
                 * If not, adjust our pointers, write to the end of the file
                 * and exit the do/while loop.
                 */
                // check for corrupt file
                if(deleted == IS_ACTIVE) throw new IOException("corrupt delete list");
                // check for record with enough available disk space
                // to hold our new object.
                if(reclen >= datalen){
                    // The chosen slot is the head of the chain, so only the header's first-deleted
                    // field at offset 8 is rewritten.
                    if(prev == DEL_LIST_END) {
                        // this is easy. The first record(s) in the deleted
                        // list are big enough.
                        // update the table beginning
                        firstDel = next;
                        DBFile.seek(0);
                        // skip the record count
                        DBFile.readLong();
                        DBFile.writeLong(firstDel);
                        if(DEBUG) System.out.println("the value of firstDel after writing object is "+firstDel);
                    }
                    else {
                        // find the previous delete entry. We will find the "next"
                        // field so that chain must be adjusted.
                        // The record must follow the deleted flag and the data length value.
                        // find the previous delete entry
                        DBFile.seek(prev+1+4+4); // delete flag + data length + reclen
                        // The previous entry's next-deleted field is at offset 9 within it.
                        // Pointing it past the chosen slot unlinks that slot; for example, prev at
                        // 16 means writing at 25.
                        DBFile.writeLong(next);
                    }
                    // move back to position of new record - insertion point.
                    DBFile.seek(pos);
                    break;
                }
                else {
                    // We couldn't use the next deleted record.
                    // check the "next" value.
                    prev = pos;
                    // are we at the end of the list
                    if(next == DEL_LIST_END) {
                        // No deleted slot is large enough, so the record is appended. reclen still
                        // holds the last slot's size and is fixed below.
                        pos = DBFile.length();
                        // last record - move to end of file
                        DBFile.seek(pos);
                        break;
                    }
                    else {
                        pos = next ;
                    }
                }
            }
            while(true);
        }// else
        
        // A reused slot keeps its own length, since the next record begins right after it. An
        // appended record gets exactly datalen. For example, 150 bytes of data in a 200-byte slot
        // keep reclen 200, and readers skip the 50 spare bytes. The next-deleted field is then
        // written as -1, which clears the old chain link in a reused slot.
        if(reclen < datalen) reclen = datalen ;
        if(DEBUG) System.out.println(" file pointer before writing IS_ACTIVE " + DBFile.getFilePointer());
        if(DEBUG) System.out.println(" datalen = " + datalen);
        if(DEBUG) System.out.println(" reclen = " + reclen);
        // write the delete flag
        DBFile.writeByte(IS_ACTIVE);
        // write the data length
        DBFile.writeInt(datalen);
        // write the rec length
        DBFile.writeInt(reclen);
        // write the next delete pointer
        DBFile.writeLong(DEL_LIST_END) ;
        // write the data
        DBFile.write(bytes.toByteArray());
        // increment the record count - for informational purposes
        recordCount++;
        // update the record count
        long fp = DBFile.getFilePointer();
        // Updates the count at offset 0, then returns the pointer to the end of the new record so
        // another read or write can follow.
        DBFile.seek(0);
        DBFile.writeLong(recordCount);
        DBFile.seek(fp);
        if(DEBUG) System.out.println("value of firstDel after writing record  " + firstDel);
        if(DEBUG) System.out.println("the file was written to position  " + pos) ;
        
        // Callers seek to this offset before delete or updateObject. packFile moves records, so
        // the offset holds only until the next pack.
        return pos ;
    }
    /**
     * Reads from the current file pointer, which must be on a record's flag byte, and steps over
     * deleted records. After the last record readByte throws EOFException, which ends a sequential
     * scan. On return the pointer is on the following record.
     */
    public Object readObject() throws IOException, ClassNotFoundException {
        while(true) {
            byte deleted = DBFile.readByte();
            if(DEBUG) System.out.println("readObject() pointer -->" + (DBFile.getFilePointer()-1));
            if(DEBUG) System.out.println("readObject() is deleted = " + deleted);
            if(deleted == IS_ACTIVE){
                readPtr = DBFile.getFilePointer() - 1;
                int datalen = DBFile.readInt();
                int reclen = DBFile.readInt() ;
                DBFile.skipBytes(8); // skip the next delete pointer
                byte[] data = new byte[datalen];
                DBFile.readFully(data);
                // handle the reclen
                int diff = reclen - datalen;
                // Steps over the spare space of a reused slot so the pointer reaches the next
                // record.
                if(diff > 0) DBFile.skipBytes(diff) ;
                ByteArrayInputStream bytes = new ByteArrayInputStream(data);
                ObjectInputStream istrm = new ObjectInputStream(bytes);
                return istrm.readObject();
            }//if
            else {
                // For a deleted record, skip the data length, then skip next-deleted (8 bytes)
                // plus the full record length. For example, reclen 120 skips 128 bytes after the
                // length field.
                DBFile.skipBytes(4);
                int n = DBFile.readInt();
                DBFile.skipBytes(n + 8) ;
            }
        }//while
    }
   public long getReadPtr(){
      return readPtr ;
   }
    /**
     * Deletes the record at pos, then writes obj. The freed slot is now the head of the deleted
     * chain and is reused if the object fits. Otherwise the returned offset differs from pos, so
     * callers must keep the return value.
     */
    public long updateObject(Object obj, long pos) throws IOException {
        if(DEBUG) System.out.println("call delete()");
        seek(pos);
        delete();
        if(DEBUG) System.out.println("call writeObject()");
        return writeObject(obj);
    }
    /**
     * Needs the file pointer on a record's flag byte. An already deleted record is untouched and
     * the count stays the same; the pointer is then one byte past the flag. Otherwise the record
     * becomes the new head of the deleted chain, so writeObject tries the most recently deleted
     * slot first.
     */
    public void delete() throws IOException {
        // position is where the delete flag is located
        long pos = DBFile.getFilePointer();
        byte deleted = DBFile.readByte();
        if(deleted == IS_DELETED) return;
        // move the file pointer back to the delete byte position
        DBFile.seek(pos);
        DBFile.writeByte(IS_DELETED);
        // skip the data length and the reclen
        DBFile.skipBytes(8);
        // save the next delete
        DBFile.writeLong(firstDel);
        if(DEBUG) System.out.println("delete() --> set the deleted list pointer is "+firstDel);
        // set the new first delete
        firstDel = pos ;
        // update records count record
        recordCount--;
        // The header is written in order: the count at offset 0, then first-deleted at offset 8.
        DBFile.seek(0);
        DBFile.writeLong(recordCount);
        DBFile.writeLong(firstDel);
        if(DEBUG) System.out.println("delete() --> set the value of firstDel is "+firstDel);
    }
    /**
     * 16 is the size of the file header.
     */
    public void firstRecord() throws IOException{
        DBFile.seek(16L);
    }
    /**
     * Handles active and deleted records the same way. It skips the flag and data length (5
     * bytes), reads the record length, then skips next-deleted (8 bytes) plus the record length.
     */
    public void skipRecord() throws IOException{
        DBFile.skipBytes(5);
        int reclen = DBFile.readInt() ;
        DBFile.skipBytes(8 + reclen);
    }
    /**
     * Copies the file named by fileName, one byte at a time, to bakUpName.
     */
    public void createBackup(String bakUpName) throws IOException {
        File inputFile = new File(fileName);
        File outputFile = new File(bakUpName);
        FileInputStream in = new FileInputStream(inputFile);
        FileOutputStream out = new FileOutputStream(outputFile);
        int c;
        while ((c = in.read()) != -1) out.write(c);
        in.close();
        out.close();
    }
    
    /**
     * First copies the current file to saveName so its contents are kept. It then renames the
     * backup onto fileName and reopens it, which reloads the header.
     * If the rename fails, the current file is reopened and an IOException is thrown.
     */
    public void useBackup(String bakUpName, String saveName) throws IOException {
        File inputFile = new File(fileName);
        File outputFile = new File(saveName);
        FileInputStream in = new FileInputStream(inputFile);
        FileOutputStream out = new FileOutputStream(outputFile);
        int c;
        while ((c = in.read()) != -1) out.write(c);
        in.close();
        out.close();
        File bkName = new File(bakUpName);
        DBFile.close();
        boolean restored = bkName.renameTo(new File(fileName));
        DBFile = new RandomAccessFile(fileName, "rw");
        checkFile();
        if (!restored) throw new IOException("cannot rename " + bakUpName + " to " + fileName);
    }
    
    /**
     * A new FileOutputStream truncates the file to zero length, so checkFile writes a fresh
     * header. This object then uses that file.
     */
    public void emptyFile(String name) throws IOException {
        File dmgFile = new File(name);
        FileOutputStream out = new FileOutputStream(dmgFile);
        out.close();
        fileName = name;
        DBFile.close();
        DBFile = new RandomAccessFile(name, "rw");
        checkFile();
    }
    
    /**
     * Copies only active records, in file order, into a temporary file with no spare space and an
     * empty deleted chain, then puts it in place of the original. Offsets change, so positions
     * from earlier writeObject or getReadPtr calls no longer apply.
     */
    public void packFile() throws IOException,Throwable{
        // create a unique temp file name - we will use milliseconds - beside the database, so
        // the rename stays on one file system
        String tfname = fileName + ".TMP" + System.currentTimeMillis();
        File tempFile = new File(tfname);
        RandomAccessFile newFile = new RandomAccessFile(tempFile, "rw");
        // write the number of records and the end of list token in firstDel
        // to the new file
        newFile.writeLong(recordCount);
        // This count is replaced by the actual number of active records once the copy is done.
        newFile.writeLong(DEL_LIST_END);
        // re-initialize our record count
        long rCnt = 0;
        // move our file pointer to the first record position in the original file
        DBFile.seek(16L);
        byte deleted ;
        boolean done = false;
        // The scan stops when a read passes the last record and throws EOFException.
        do{
            try{
                deleted = DBFile.readByte();
                int dataLen = DBFile.readInt();
                int recLen = DBFile.readInt() ;
                if(deleted == IS_DELETED)   {
                    // handle the reclen
                    DBFile.skipBytes(8+recLen);
                }
                else {
                    DBFile.skipBytes(8); // next delete pointer is available space
                    byte[] data = new byte[dataLen];
                    DBFile.readFully(data);
                    // handle the reclen
                    int diff = recLen - dataLen;
                    if(diff > 0) DBFile.skipBytes(diff) ;
                    // write the delete flag to new file
                    newFile.writeByte(IS_ACTIVE);
                    // write the data length and record length
                    newFile.writeInt(dataLen);
                    // Writing the data length as the record length removes the spare space left in
                    // reused slots.
                    newFile.writeInt(dataLen);
                    // write the next delete pointer field to new file
                    newFile.writeLong(DEL_LIST_END);
                    // write the data
                    newFile.write(data);
                    rCnt++;
                }
            }
            catch (EOFException eof){
                // Reaching the end of the original file is the normal exit from the loop.
                done = true;
            }
            catch (Throwable ex){
                // Any other failure leaves the loop before the original file is closed or deleted.
                throw ex ;
            }
        }
        while(!done);
        newFile.seek(0);
        newFile.writeLong(rCnt) ;
        recordCount = rCnt ;
        // Delete the original file and rename the new file
        DBFile.close();
        // use handle on original file to delete it
        File toDel = new File(fileName);
        // The original is deleted first so the temporary file can be renamed to its name.
        toDel.delete();
        // close the newFile and rename to the original name
        newFile.close();
        if (!tempFile.renameTo(new File(fileName))) throw new IOException("records kept in " + tfname);
        // create a new file so that we can delete the temporary file
        // the delete() method will not work on an open file.
        File delTempFile = new File(tfname);
        delTempFile.delete();
        // reinitialize our DBFile.
        DBFile = new RandomAccessFile(fileName, "rw");
        // The file is reopened at offset 0, so checkFile loads the new header: the packed count
        // and an empty deleted chain.
        checkFile();
    }
    
    public final FileDescriptor getFD() throws IOException{
        return DBFile.getFD();
    }
    public long getFilePointer() throws IOException{
        return DBFile.getFilePointer();
    }
    public void seek(long pos) throws IOException{
        DBFile.seek(pos);
    }
    public long length() throws IOException{
        return DBFile.length();
    }
    public long getRecordCount()
    {
        return recordCount ;
    }
    public void close() throws IOException {
        DBFile.close();
    }
    
    public interface ObjectDBCallBack {
        public abstract void compactNotify(long oldPos, Object obj) ;
    }
    /**
     * finalize method to close the database file
     * @throws java.lang.Throwable 
     */
    @Override
    protected void finalize() throws Throwable {
        if(DBFile != null) DBFile.close();
    }
}//class
