/*
 * Shows a text field above a scrolling list and narrows the list as the user types. inputList
 * holds every candidate and dataList the subset on display. setDataList fills both, and each key
 * release rebuilds dataList from inputList. Selecting an item prints it to standard output.
 */
package applications;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class FXFilterableList extends VBox {

  TextField     filter      = new TextField();
  /**
   * Items on display; cleared and refilled on each key release.
   */
  ObservableList<Object> dataList    = FXCollections.observableArrayList();
  /**
   * Full candidate list; only setDataList changes it.
   */
  List<String> inputList  = new ArrayList<>();
  ListView<Object> displayList = new ListView();
  
  
  public ListView<Object> getDisplayList() {
	  if (displayList == null) {
		  displayList = new ListView<Object>();
		  displayList.setItems(dataList);
	  }
	  return displayList;
  }
  

  
  /**
   * Copies the input, so later changes to the caller's list do not affect filtering.
   */
  public void setDataList(List<String> input) {
    inputList.clear();
    inputList.addAll(input);
    dataList.clear();
    dataList.addAll(inputList);
    displayList.setItems(dataList);
  }
  
  public void setAndAlphabetizeDataList(List<Object> dataList) {
	  TreeSet<Object> alphabetical = new TreeSet<>(new Comparator<Object>() {

		@Override
		public int compare(Object x, Object y) {
			return x.toString().compareTo(y.toString());
		} 
	  });
	  alphabetical.addAll(dataList);
	  
  }

  public FXFilterableList() {
    ScrollPane scrollPane = new ScrollPane();
    scrollPane.setContent(getDisplayList());
    getChildren().addAll(filter, scrollPane);
    getDisplayList().getSelectionModel().selectedItemProperty()
    .addListener((ChangeListener) (observable, oldValue, newValue) -> {
      if(newValue != null){
        System.out.println("New value is " + newValue );
      }
    });

    // Keep only candidates in which every typed word starts some word of the candidate
    filter.setOnKeyReleased(keyEvent -> {
      // Text is lowercased and split on single spaces. Empty text gives one empty piece, which
      // every word starts with, so all candidates stay. For example, "ap r" keeps "red apple",
      // since ap starts apple and r starts red.
      String text = filter.getText().toLowerCase();
      String[] filterPieces = text.split(" ");
      dataList.clear();

      for( String candidate:inputList){
        String[] candidatePieces = candidate.toString().toLowerCase().split(" "); 
        boolean totalMatch = true;
        for(String filter:filterPieces){
          boolean partialMatch = false;
          for(String candidatePiece:candidatePieces){
            if(candidatePiece.startsWith(filter)){
              partialMatch = true;
              break;
            }
          }
          if(!partialMatch){
            totalMatch = false;
            break;
          }
        }
        if(totalMatch){
          dataList.add(candidate);
        }
      }
      
      displayList.setItems(dataList);
    });
  }
}
