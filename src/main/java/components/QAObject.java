package components;

import java.io.Serializable;

/**
 * One entry of the Q&A frame: its category (food, recipes, search or groceries), the question and
 * the answer.
 */
public class QAObject implements Serializable
{
  private String category;
  private String question;
  private String answer;

  public QAObject(String cat, String qu, String an)
  {
     category = cat;
     question = qu;
     answer = an;
  }

  public String getCategory()
   { return category; }

  public String getQuestion()
   { return question; }

  public String getAnswer()
   { return answer; }
}
